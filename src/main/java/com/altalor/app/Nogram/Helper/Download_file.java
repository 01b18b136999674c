/*
 * Downloads a chat attachment on a background thread, names it with a random 0..9999 prefix before
 * the URL's last path segment, and hands the result back to the main thread. init() starts a fresh
 * download task. onPreExecute swaps the download icon for the progress bar. doInBackground streams
 * the bytes and returns either the absolute local path or the string "null". On success,
 * onPostExecute saves the path in Database_Chat, emits "Deleteseen" on the socket, shows the done
 * icon, points the row's click at a view intent and finally updates the in-memory message.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

/**
 * Downloads a chat file attachment into "Altalor/Altalor Document" on external storage. It
 * then stores the local path for the message and makes the file row open that file.
 */
public class Download_file {

    /**
     * Used for the database helper, for FileProvider, and cast to Activity to start the viewer, so
     * it must be an Activity or the tap throws ClassCastException.
     */
    Context context;
    String url;
    String messageId;
    ImageView doneIcon;
    RelativeLayout fileLayout;
    /**
     * Used once per successful download, to emit "Deleteseen" with messageId.
     */
    Socket socket;
    /**
     * Only its link changes, set to the local path after a successful download.
     */
    Datamodel_nogram_chat message;

    @SuppressLint("StaticFieldLeak")
    ProgressBar progressBar;
    ImageView downloadIcon;


    /**
     * Stores references only; nothing runs until init() is called.
     */
    public Download_file(Context context, String url, ProgressBar progressBar, ImageView downloadIcon,String messageId,ImageView doneIcon,RelativeLayout fileLayout,Socket socket,Datamodel_nogram_chat message) {
        this.context = context;
        this.url = url;
        this.progressBar = progressBar;
        this.downloadIcon = downloadIcon;
        this.messageId = messageId;
        this.doneIcon = doneIcon;
        this.fileLayout = fileLayout;
        this.socket = socket;
        this.message = message;
    }


    /**
     * An AsyncTask instance can execute only once, so each call builds a new task. Calling twice
     * starts two downloads, which usually get different random prefixes.
     */
    public void init() {
        download download = new download();
        download.execute();
    }

    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("deprecation")
    class download extends AsyncTask<String, Integer, String> {

        /**
         * The varargs are ignored; the address comes from the outer url field.
         */
        @Override
        protected String doInBackground(String... f_url) {
            Random rand = new Random();
            // Gives names like 4821 + "report.pdf" = "4821report.pdf". This lowers the chance of
            // clashing with an earlier download of the same file, but a clash overwrites that file
            // because FileOutputStream truncates.
            int BdRand = rand.nextInt(10000);


            OutputStream output = null;
            String address = url;

            // Takes the text after the last '/', e.g. ".../files/report.pdf" gives "report.pdf".
            // With no slash, lastIndexOf returns -1 and the whole address is used. Any query
            // string stays in the name.
            String name_file = address.substring(address.lastIndexOf("/") + 1);
            name_file = BdRand + name_file;

            File externalAppDir = Environment.getExternalStorageDirectory();
            File myDir = new File(externalAppDir.getAbsolutePath() +"/Altalor");
            // mkdirs creates missing parents too. Its result is not checked, so a failure only
            // surfaces as an exception from FileOutputStream below, which returns "null".
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            File myDir2 = new File(myDir+"/Altalor Document");
            if (!myDir2.exists()) {
                myDir2.mkdirs();
            }

            File file = new File(myDir2, name_file);
            // The path is fixed before the download so the same value can be returned on success.
            String filePath = file.getAbsolutePath();
            try {
                URL url = new URL(address);
                output = new FileOutputStream(file);
                // Opens the URL's stream through the Firebase Performance wrapper, so the request
                // is recorded as a network trace.
                InputStream input = FirebasePerfUrlConnection.openStream(url);
                // 10 KB chunks, i.e. 10240 bytes per read.
                int chunkSize = 1024 * 10;
                byte[] data = new byte[chunkSize];

                int count;
                // read returns -1 only at end of stream, so the loop stops there. A return of 0
                // writes nothing and reads again.
                while ((count = input.read(data, 0, chunkSize)) >= 0) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, from a malformed URL to an I/O error, becomes the sentinel string
                // "null", which onPostExecute compares by value.
                return "null";
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);

            // On failure none of this runs, so the progress bar stays visible and the download
            // icon stays hidden.
            if (!path.equals("null")) {

                progressBar.setVisibility(View.GONE);

                // Stores the local path against this message id; the helper is closed right after
                // the single update.
                Database_Chat databaseChat = new Database_Chat(context);
                databaseChat.update_url(messageId, path);
                databaseChat.close();

                doneIcon.setVisibility(View.VISIBLE);

                socket.emit("Deleteseen", messageId);

                // Each tap builds a fresh ACTION_VIEW intent for the path captured from this
                // download.
                fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(path);

                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent();
                        newIntent.setAction(Intent.ACTION_VIEW);
                        // Uses the text after the last '.', e.g. "4821report.pdf" gives "pdf" and
                        // "application/pdf". An unknown extension yields null, and the intent then
                        // carries no type.
                        String mimeType = myMime.getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1));
                        try {

                            Uri uri;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(context, "com.altalor.app.provider", file);
                            }else{
                                uri = Uri.fromFile(file);
                            }
                            // If no installed app handles the type, ActivityNotFoundException is
                            // caught and the tap does nothing.
                            newIntent.setDataAndType(uri, mimeType);
                            ((Activity) context).startActivity(newIntent);
                        } catch (ActivityNotFoundException e) {

                        }

                    }
                });

                // Keeps the in-memory message in step with the database so the row shows the local
                // copy without reloading.
                message.setLink(path);
            }
        }

        /**
         * Runs on the main thread before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        }

    }
}

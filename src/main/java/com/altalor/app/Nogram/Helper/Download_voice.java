/*
 * Downloads a voice message into a file named "voice", then a random 0..9999 number, then the
 * URL's last path segment. The download runs on a background thread and returns the local path or
 * the string "null". On success, onPostExecute shows the play icon and saves the path in
 * Database_Chat. VoicePlayer then wires the play and pause icons, seek bar and duration text to
 * the file. Last, it emits "Deleteseen" and sets the message's link.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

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
 * Downloads a voice message into "Altalor/Altalor Voice" and wires the row's play controls
 * to the local file. Unlike images and videos, no media scan is done.
 */
public class Download_voice {

    Context context;
    String url;
    String messageId;
    Socket socket;
    Datamodel_nogram_chat message;


    @SuppressLint("StaticFieldLeak")
    ProgressBar progressBar;
    ImageView downloadIcon;
    ImageView playIcon;
    ImageView pauseIcon;
    TextView durationText;
    SeekBar seekBar;

    /**
     * The imageView argument becomes playIcon. Arguments are matched by position, so callers must
     * keep this order.
     */
    public Download_voice(Context context, String url, ProgressBar progressBar, ImageView downloadIcon, String messageId, ImageView imageView, ImageView pauseIcon, SeekBar seekBar, TextView durationText,Socket socket,Datamodel_nogram_chat message) {
        this.context = context;
        this.url = url;
        this.progressBar = progressBar;
        this.downloadIcon = downloadIcon;
        this.messageId = messageId;
        this.playIcon = imageView;
        this.pauseIcon = pauseIcon;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.socket = socket;
        this.message = message;
    }

    /**
     * A new task per call, since an AsyncTask instance can execute only once.
     */
    public void init() {
        download download = new download();
        download.execute();
    }

    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("deprecation")
    class download extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... f_url) {

            Random rand = new Random();
            int BdRand = rand.nextInt(10000);

            OutputStream output = null;
            String address = url;

            String name_file = address.substring(address.lastIndexOf("/") + 1);
            // E.g. ".../abc.mp3" with random 4821 becomes "voice4821abc.mp3"; with no '/' in the
            // address, the whole address follows the prefix.
            name_file = "voice"+BdRand+name_file;

            File externalAppDir = Environment.getExternalStorageDirectory();
            File myDir = new File(externalAppDir.getAbsolutePath() +"/Altalor");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }


            File myDir2 = new File(myDir+"/Altalor Voice");
            if (!myDir2.exists()) {
                myDir2.mkdirs();
            }

            File file = new File(myDir2, name_file);
            String filepath = file.getAbsolutePath();
            try {
                URL url = new URL(address);
                output = new FileOutputStream(file);
                // Opens the stream through the Firebase Performance wrapper.
                InputStream input = FirebasePerfUrlConnection.openStream(url);
                int chunkSize = 1024 * 10;
                byte[] data = new byte[chunkSize];

                int count;
                // Copies 10240-byte chunks until read returns -1.
                while ((count = input.read(data, 0, chunkSize)) >= 0) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file so a failed download leaves nothing to play; "null" is
                // the failure sentinel.
                file.delete();
                return "null";
            }
            return filepath;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // On failure the progress bar stays visible and the download icon stays hidden.
            if (!path.equals("null")) {


                progressBar.setVisibility(View.GONE);
                // The play icon is shown before VoicePlayer takes over the controls.
                playIcon.setVisibility(View.VISIBLE);

                // Saves the local path for this message id, then closes the helper.
                Database_Chat databaseChat = new Database_Chat(context);
                databaseChat.update_url(messageId, path);
                databaseChat.close();

                VoicePlayer voicePlayer = new VoicePlayer(context);
                voicePlayer.init(path,playIcon,pauseIcon,seekBar,durationText);

                // Sent only after a successful download.
                socket.emit("Deleteseen", messageId);

                message.setLink(path);

            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground.
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        }

    }
}

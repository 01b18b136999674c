/*
 * Downloads a chat image into a uniquely named JPEG and, on success, hands the file to the media
 * scanner from the worker thread. On the main thread it then loads the file into the row with
 * Glide, saves the path in Database_Chat, emits "Deleteseen" and sets the message's link. Tapping
 * the image opens showpopup, a full-screen dialog with four actions. Back closes it, share sends
 * the file to another app, forward opens Dialogforwarduser, and reply posts a
 * Datamodel_nogram_reply on the default EventBus.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Dialog.Dialogforwarduser;
import com.altalor.app.Helper.TouchImageView;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_reply;
import com.altalor.app.R;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a chat image into "Altalor/Altalor Images" and registers it with the media
 * scanner. It then shows the image in the row and opens a full-screen viewer on tap.
 */
public class Download_image {

    Context context;
    String url;
    String messageId;
    Socket socket;
    Datamodel_nogram_chat message;
    /**
     * This annotation applies to the progressBar declaration below it.
     */
    @SuppressLint("StaticFieldLeak")

    ProgressBar progressBar;
    ImageView imageView;
    ImageView downloadIcon;

    /**
     * Builds a new dialog on every call; all listeners capture the arguments given here, not the
     * fields at click time.
     */
    private void showpopup(final String path, String replyId, final String sender, final String username, String type, final String url) {

        // The translucent full-screen theme overlays the chat, and setCancelable(true) lets the
        // back key close the dialog as well as icon_back.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_image);

        final ImageView icon_back = (ImageView) dialog.findViewById(R.id.icon_back);
        final ImageView icon_share = (ImageView) dialog.findViewById(R.id.icon_share);
        final ImageView icon_forward = (ImageView) dialog.findViewById(R.id.icon_forward);
        final ImageView icon_reply = (ImageView) dialog.findViewById(R.id.icon_reply);
        final TouchImageView img_full = (TouchImageView) dialog.findViewById(R.id.img_full);

        // Glide reads the local path directly, so the viewer works without the network.
        Glide.with(context).load(path).into(img_full);

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String imageToShareFilePath = path;

                File file = new File(imageToShareFilePath);

                Uri uri = Uri.fromFile(file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/*");

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Shared From Altalor");

                Uri Uri;

                // Same API 24 rule as in the file viewer: a content URI plus a read grant so the
                // receiving app can open the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri = FileProvider.getUriForFile(context, "com.altalor.app.provider", file);
                }else{
                    Uri = uri;
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri);
                // The chooser lets the user pick the target app; the title string is shown as is.
                context.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری تصویر"));

            }
        });

        icon_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes both the local path and the remote url, so the forward dialog gets the
                // message in both forms.
                new Dialogforwarduser(context, "null", username, sender, url, type, path,socket).show();

            }
        });

        icon_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // For a reply, the message text is the local image path, the id is replyId and the
                // user is the sender given to this popup.
                Datamodel_nogram_reply datamodelReply = new Datamodel_nogram_reply();
                datamodelReply.setMsgreply(path);
                datamodelReply.setIdreply(replyId);
                datamodelReply.setUserreply(sender);
                datamodelReply.setTypereply(type);

                // Posts to the default EventBus, so whichever subscriber is registered for
                // Datamodel_nogram_reply receives it; the dialog closes right after.
                EventBus.getDefault().post(datamodelReply);
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Only stores references; no work starts until init().
     */
    public Download_image(Context context, String url, ProgressBar progressBar, ImageView imageView, ImageView downloadIcon,String messageId,Socket socket,Datamodel_nogram_chat message) {
        new ArrayList<>();
        this.context = context;
        this.url = url;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.downloadIcon = downloadIcon;
        this.messageId = messageId;
        this.socket = socket;
        this.message = message;
    }

    /**
     * Each call creates a new task, since an AsyncTask instance can execute only once.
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
            // Random suffix 0..9999 that is added to the timestamp in the name.
            int BdRand = rand.nextInt(10000);

            OutputStream output = null;

            String address = url;
            // The name ignores the URL and is "image" + current time + 0..9999 + ".jpg", e.g.
            // "/image17000000000004821.jpg". File joins the leading slash into ".../Altalor
            // Images/image17000000000004821.jpg". An existing name is never reused.
            String name_file = "/image" + System.currentTimeMillis() + BdRand + ".jpg";

            File externalAppDir = Environment.getExternalStorageDirectory();
            File myDir = new File(externalAppDir.getAbsolutePath() +"/Altalor");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }


            File myDir2 = new File(myDir+"/Altalor Images");
            if (!myDir2.exists()) {
                myDir2.mkdirs();
            }

            File file = new File(myDir2, name_file);
            // Each retry takes a fresh time and random number, so the loop ends on the first name
            // not already on disk.
            while (file.exists()) {
                BdRand = rand.nextInt(10000);
                file = new File(myDir2, "/image" + System.currentTimeMillis() + BdRand + ".jpg");
            }
            String filepath = file.getAbsolutePath();
            try {
                URL url = new URL(address);
                output = new FileOutputStream(file);
                // Opens the URL stream through the Firebase Performance wrapper, so the request is
                // traced.
                InputStream input = FirebasePerfUrlConnection.openStream(url);
                int chunkSize = 1024 * 10;
                byte[] data = new byte[chunkSize];

                int count;

                // Copies in 10240-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data, 0, chunkSize)) >= 0) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Closes the output if it was opened, then deletes the partial file, so a
                    // failed download leaves no broken image. "null" is the failure sentinel.
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                file.delete();
                return "null";
            }

            // The media scanner is asked to index the file so it appears in the gallery. This runs
            // only when the download succeeded.
            galleryAddPic(filepath);
            return filepath;
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);

            // On failure nothing below runs, so the progress bar stays up and the download icon
            // stays hidden.
            if (!path.equals("null")) {

                progressBar.setVisibility(View.GONE);

                // Shows the downloaded file in the chat row, replacing whatever was there before.
                Glide.with(context).load(path).into(imageView);

                // Saves the local path for this message id in the chat database; the helper is
                // closed right after.
                Database_Chat databaseChat = new Database_Chat(context);
                databaseChat.update_url(messageId, path);
                databaseChat.close();

                // Sent only after a successful download; the server side of the event is not part
                // of this code.
                socket.emit("Deleteseen", messageId);

                message.setLink(path);

                // The message getters are read when the user taps, so later changes to message are
                // reflected.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpopup(path,message.getIdchat(),message.getUsername(),message.getSender(),message.getType(),message.getUrl());
                    }
                });

            }
        }



        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download begins.
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        }

    }


    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}

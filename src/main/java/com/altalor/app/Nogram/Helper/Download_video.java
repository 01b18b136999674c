/*
 * Downloads a chat video on a background thread into a file named with a random 0..9999 prefix
 * before the URL's last path segment, then hands it to the media scanner. On the main thread,
 * onPostExecute hides the download button and shows the VideoView and play button. It saves the
 * path in Database_Chat and emits "Deleteseen" on the socket. Videoplayer then loads a still
 * preview and writes the duration text. Tapping the preview starts Nogram_video with the remote
 * url, the local path and the message's sender, username, reply id and time.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Nogram_video;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

/**
 * Downloads a chat video into "Altalor/Altalor Video" and registers it with the media
 * scanner. It then shows a preview in the VideoView and opens the video screen on tap.
 */
public class Download_video {

    Context context;
    String url;
    String messageId;
    Socket socket;
    Datamodel_nogram_chat message;
    @SuppressLint("StaticFieldLeak")

    ProgressBar progressBar;
    ImageView downloadIcon;
    ImageView downloadButton;
    ImageView playButton;
    VideoView videoView;
    TextView durationText;
    /**
     * This field and the next three are only copied into the Nogram_video intent extras.
     */
    String sender;
    String username;
    String replyId;
    String messageTime;

    /**
     * Stores references only; init() starts the work.
     */
    public Download_video(Context context, String url,String messageId, ProgressBar progressBar, ImageView downloadIcon, ImageView downloadButton, ImageView playButton, TextView durationText, VideoView videoView,String sender,String username,String replyId,String messageTime,Socket socket,Datamodel_nogram_chat message) {
        this.context = context;
        this.url = url;
        this.messageId = messageId;
        this.progressBar = progressBar;
        this.downloadIcon = downloadIcon;
        this.downloadButton = downloadButton;
        this.playButton = playButton;
        this.durationText = durationText;
        this.videoView = videoView;
        this.sender = sender;
        this.username = username;
        this.replyId = replyId;
        this.messageTime = messageTime;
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

            // Takes the text after the last '/', e.g. ".../clip.mp4" gives "clip.mp4", and with
            // prefix 4821 the name becomes "4821clip.mp4". With no slash, the whole address is
            // used.
            String name_file = address.substring(address.lastIndexOf("/") + 1);
            name_file = BdRand+name_file;

            File externalAppDir = Environment.getExternalStorageDirectory();
            File myDir = new File(externalAppDir.getAbsolutePath() +"/Altalor");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }


            // mkdirs results are not checked; a failure shows up as an exception when the file is
            // opened below, which returns "null".
            File myDir2 = new File(myDir+"/Altalor Video");
            if (!myDir2.exists()) {
                myDir2.mkdirs();
            }

            File file = new File(myDir2, name_file);
            String filePath = file.getAbsolutePath();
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
                // Any exception becomes the sentinel string "null", which onPostExecute compares
                // by value.
                return "null";
            }

            // The media scan runs only after the download has succeeded.
            galleryAddvideo(filePath);
            return filePath;
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);

            // On failure the progress bar stays visible and the download icon stays hidden.
            if (!path.equals("null")) {


                progressBar.setVisibility(View.GONE);

                downloadButton.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                // Saves the local path for this message id, then closes the helper.
                Database_Chat databaseChat = new Database_Chat(context);
                databaseChat.update_url(messageId, path);
                databaseChat.close();

                playButton.setVisibility(View.VISIBLE);

                socket.emit("Deleteseen", messageId);

                // Needs the local path, because Videoplayer reads the duration with
                // MediaMetadataRetriever.setDataSource(String).
                Videoplayer videoplayer = new Videoplayer(context);
                videoplayer.init(path,videoView,durationText);

                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent send1 = new Intent(context, Nogram_video.class);
                        // Here url is the outer field, the remote address, because the URL local
                        // exists only inside doInBackground. The local file goes under "link".
                        send1.putExtra("url",url);
                        send1.putExtra("sender",sender);
                        send1.putExtra("username",username);
                        send1.putExtra("replyid",replyId);
                        send1.putExtra("militime",messageTime);
                        send1.putExtra("type","video");
                        send1.putExtra("link",path);
                        context.startActivity(send1);

                    }
                });

                // Keeps the in-memory message pointing at the local copy.
                message.setLink(path);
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

    private void galleryAddvideo(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}

/*
 * Downloads an audio attachment on a background AsyncTask into an "Altalor Audio" folder on
 * external storage. Once the download succeeds, the UI-thread callback swaps the progress bar for
 * the done icon and records the file path through Database_Chat.update_url. It then hands the file
 * to AudioPlayer, emits "Deleteseen" with the chat id over the socket and sets the path on the
 * message model. The constructor only stores the views and data; init starts the work.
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
import com.altalor.app.Helper.AudioPlayer;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

public class Download_audio {
    @SuppressLint("StaticFieldLeak")
    Context context;
    String url;
    @SuppressLint("StaticFieldLeak")
    ProgressBar progressBar;
    ImageView playIcon;
    String chatId;
    ImageView doneIcon;
    ImageView actionIcon;
    SeekBar seekBar;
    TextView elapsedText;
    TextView durationText;
    TextView titleText;
    Socket socket;
    Datamodel_nogram_chat chatMessage;

    public Download_audio(Context context, String url, ProgressBar progressBar,
                          ImageView play, String chatId, ImageView doneIcon,
                          ImageView actionIcon, SeekBar seekBar, TextView elapsedText,
                          TextView durationText, TextView titleText, Socket socket,
                          Datamodel_nogram_chat chatMessage) {
        this.context = context;
        this.url = url;
        this.progressBar = progressBar;
        this.playIcon = play;
        this.chatId = chatId;
        this.doneIcon = doneIcon;
        this.actionIcon = actionIcon;
        this.seekBar = seekBar;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.socket = socket;
        this.chatMessage = chatMessage;
    }

    /**
     * Each call builds and runs a new task, so calling init twice starts two downloads under
     * different random file names.
     */
    public void init(){
        new download().execute();
    }

    class download extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... aurl) {
            // The name is "audio", then a random number from 0 to 9999, then the last path segment
            // of the URL; for example "…/voice.mp3" with 42 gives "audio42voice.mp3".
            int randomInt = new Random().nextInt(10000);
            String fileUrl = url.substring(url.lastIndexOf("/") + 1);
            String filename =  "audio" + randomInt + fileUrl;
            String pathfile;
            // Both folders are created with mkdirs when missing, and the boolean results are not
            // checked.
            File folder = Environment.getExternalStorageDirectory();
            File dir = new File(folder.getAbsolutePath() + "/Altalor");
            if (!dir.exists()){
                dir.mkdirs();
            }
            File directory = new File(dir + "/Altalor Audio");
            if (!directory.exists()){
                directory.mkdirs();
            }
            File file = new File (directory, filename);
            pathfile = file.getAbsolutePath();

            // Any exception is printed, the partial file is deleted and "null" is returned
            // instead of the path.
            try {
                URL url1 = new URL(url);
                OutputStream output = new FileOutputStream(file);

                InputStream input = FirebasePerfUrlConnection.openStream(url1);
                byte data[] = new byte[10240];
                int count;
                // The loop copies chunks of up to 10240 bytes and ends when read returns -1 at end
                // of stream.
                while ((count = input.read(data,0, 10240)) >= 0){
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            }catch (Exception e){
                e.printStackTrace();
                file.delete();
                return "null";
            }
            return pathfile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The text "null" is the failure marker from doInBackground; on failure none of the
            // views, the database or the socket are touched.
            if (!s.equals("null")){
                progressBar.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                Database_Chat databaseChat = new Database_Chat(context);
                // update_url stores the local path in the chat row's link column, keyed by this
                // chat id.
                databaseChat.update_url(chatId,s);
                databaseChat.close();
                AudioPlayer audio = new AudioPlayer(context);
                audio.init(s, doneIcon, actionIcon, seekBar, elapsedText, durationText, titleText);
                socket.emit("Deleteseen", chatId);
                chatMessage.setLink(s);
            }

        }
    }
}

/*
 * Plays a chat video full-screen from the "link" intent extra and offers share, forward and reply
 * actions. onCreate reads the extras and views, opens a socket.io connection, sets up the player
 * and wires the icons. The lifecycle callbacks share the position field and the videoView:
 * onSaveInstanceState stores the playback offset, and onRestoreInstanceState reads it back. onStop
 * releases the player and onStart builds it again. onPause pauses and shows a play icon that
 * resumes playback. Reply posts a reply model on the default EventBus and closes the screen.
 */
package com.altalor.app.Nogram;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.altalor.app.Dialog.Dialogforwarduser;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_reply;
import com.altalor.app.R;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;

public class Nogram_video extends AppCompatActivity implements Base_url {

    ImageView backIcon;
    ImageView shareIcon;
    ImageView forwardIcon;
    ImageView replyIcon;
    ImageView playIcon;
    String url;
    String sender;
    String username;
    String replyId;
    String type;
    String link;
    VideoView videoView;
    Socket socket;
    Intent intent;

    /**
     * The playback offset in milliseconds from saved state. Zero means nothing was restored, and
     * both seek branches test for a value above 0.
     */
    private int position = 0;
    private static final String PLAYBACK_TIME = "play_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_video);

        // bindViews must run first, because initializePlayer parses link and uses the view fields
        // it sets. connectSocket must also run before the forward click, which passes the socket
        // on.
        bindViews();
        connectSocket();
        initializePlayer();
        setClickListeners();
    }

    private void initializePlayer(){
        Uri uri = Uri.parse(link);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setVideoURI(uri);

        // With no saved offset, the player seeks to 1 ms rather than 0 before start.
        if(position>0){
            videoView.seekTo(position);
        }else {
            videoView.seekTo(1);
        }
        videoView.start();

        playIcon.setVisibility(View.GONE);
        // At the end of the video, the player rewinds to 1 ms and shows a restart icon; tapping it
        // plays again from there and hides the icon.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                videoView.seekTo(1);
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.video_restart);

                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoView.start();
                        playIcon.setVisibility(View.GONE);
                    }
                });
            }


        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each time the video size changes, the controller is shown for 3000 ms unless it
                // is already visible.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(
                            MediaPlayer mp, int width, int height) {
                        if (!mediaController.isShowing()) {
                            mediaController.show(3000);
                        }
                    }
                });
                // Preparation finishes asynchronously, so on recreation onRestoreInstanceState
                // (which runs after onStart) has usually set position by now. The saved offset is
                // then applied and playback restarts. With position 0, start was already called in
                // initializePlayer, so only the seek is repeated.
                if(position>0){
                    videoView.seekTo(position);
                    videoView.start();
                }else {
                    videoView.seekTo(1);
                }

            }
        });

    }

    void bindViews() {
        backIcon = (ImageView) findViewById(R.id.icon_back);
        shareIcon = (ImageView) findViewById(R.id.icon_share);
        forwardIcon = (ImageView) findViewById(R.id.icon_forward);
        replyIcon = (ImageView) findViewById(R.id.icon_reply);
        playIcon = (ImageView) findViewById(R.id.icon_videoplay);
        videoView = (VideoView) findViewById(R.id.videoview);


        // Missing extras come back as null; link is used both as the video URI and as the file
        // path for sharing.
        intent = getIntent();
        url = intent.getStringExtra("url");
        sender = intent.getStringExtra("sender");
        username = intent.getStringExtra("username");
        replyId = intent.getStringExtra("replyid");
        intent.getStringExtra("militime");
        type = intent.getStringExtra("type");
        link = intent.getStringExtra("link");
    }

    void setClickListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // link is treated as a local file path here.
                File file = new File(link);
                Uri uriimage = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, "Shared From Example App");

                // On API 24 and later the file is shared as a FileProvider content URI with a read
                // grant. Older versions pass the raw file URI.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Nogram_video.this, "com.altalor.app.provider", file));

                }else {
                    intent.putExtra(Intent.EXTRA_STREAM, uriimage);
                }
                // The chooser title is the literal string shown to the user.
                startActivity(Intent.createChooser(intent, "اشتراک گذاری ویدئو"));
            }
        });

        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding passes the literal string "null" as the first text argument, along
                // with this screen's sender, username, url, type, link and socket.
                new Dialogforwarduser(Nogram_video.this, "null", sender, username, url,type, link,  socket).show();
            }
        });

        replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply model carries the literal string "null" as its message, plus the reply
                // id, username and type from the intent. It is posted to the default EventBus
                // before the activity closes.
                Datamodel_nogram_reply datamodelNogramReply = new Datamodel_nogram_reply();
                datamodelNogramReply.setMsgreply("null");
                datamodelNogramReply.setIdreply(replyId);
                datamodelNogramReply.setUserreply(username);
                datamodelNogramReply.setTypereply(type);
                EventBus.getDefault().post(datamodelNogramReply);
                finish();
            }
        });
    }

    void connectSocket() {
        // On a freshly created activity the socket is always null, so a new connection is built.
        // The else branch only reconnects an existing, disconnected socket.
        if (socket == null) {
            try {
                IO.Options options = new IO.Options();
                // forceNew gives this screen its own connection, and reconnection is capped at 5
                // attempts. On a URISyntaxException the trace is printed and socket stays null.
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://chatserver.example:3000/", options);
                socket.connect();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            if (!socket.connected())
                socket.connect();
        }
    }


    @Override
    public void onBackPressed() {
        // Playback is stopped explicitly before the activity finishes, and super.onBackPressed is
        // not called.
        videoView.stopPlayback();
        finish();
    }


    @Override
    public void onDestroy() {
        // The socket opened in connectSocket is closed here, before the superclass teardown.
        socket.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The player seeks straight away, and position is kept so that onPrepared can apply it
        // again and resume.
        position = savedInstanceState.getInt(PLAYBACK_TIME);
        videoView.seekTo(position);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The player is paused first, so the saved value is the frozen current position in
        // milliseconds.
        videoView.pause();
        outState.putInt(PLAYBACK_TIME, videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        playIcon.setVisibility(View.VISIBLE);

        // A new click listener replaces the one set on completion, so the icon resumes from the
        // paused point.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                playIcon.setVisibility(View.GONE);
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // initializePlayer runs again here because onStop's stopPlayback releases the player. The
        // URI, listeners and seek are set up anew.
        initializePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This releases the media player; the next onStart rebuilds it.
        videoView.stopPlayback();
    }

}

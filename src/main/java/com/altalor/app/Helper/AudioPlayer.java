/*
 * Plays one audio source through a MediaPlayer and keeps a play/pause icon pair, a seek bar and
 * three text views in step with it. init must run first: it stores the views, creates and
 * synchronously prepares the player, and attaches the seek, play and pause listeners, which all
 * read the fields it sets. Pressing play starts playback and starts update, which reposts itself
 * every 2 ms to move the seek bar and the time text. onPause and onStop pause or release the
 * player, and getInstance hands out one shared object.
 */
package com.altalor.app.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class AudioPlayer {
    /**
     * Holds the context from the first getInstance call for as long as the class is loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioPlayer mInstance;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private ImageView imgPlay;
    private ImageView imgPause;
    private SeekBar seekBar;
    private TextView txtProcess;
    private TextView txt_name;
    private TextView txt_time;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot create two objects. Once an instance exists, the
     * context argument is ignored.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AudioPlayer(context);

        return mInstance;
    }

    @SuppressLint("DefaultLocale")
    static String convertTime(long seconds) {
        long sec = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 3600) % 24;

        return String.format("%02d:%02d:%02d", hour, minute, sec);
    }

    /**
     * context must be an Activity because of the cast below. Each run schedules the next one, so
     * the chain keeps going while the player is paused. It stops only when a player call throws;
     * that exception is printed and nothing more is posted.
     */
    final void update(final MediaPlayer mediaPlayer, final TextView textView, final SeekBar seekBar, final Context context) {

        //run on the activity's UI thread
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {

                //set current position to seekbar
                seekBar.setProgress(mediaPlayer.getCurrentPosition());

                // In the last 100 ms only the total is shown and the bar is reset to 0. For
                // example, with duration 60000 and position 59950 the gap is 50, so the text reads
                // "00:01:00".
                if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 100) {
                    //set current time and maximum time to textview
                    textView.setText(convertTime(mediaPlayer.getCurrentPosition() / 1000) + " / " +
                            convertTime(mediaPlayer.getDuration() / 1000));
                } else {
                    textView.setText(convertTime(mediaPlayer.getDuration() / 1000));
                    seekBar.setProgress(0);
                }

                // The no-argument Handler binds to the current thread's looper, which is the UI
                // thread inside runOnUiThread.
                Handler handler = new Handler();

                try {
                    //set interval to 2 milisecond
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mediaPlayer.getCurrentPosition() > -1) {
                                    try {
                                        //implement call recurring
                                        update(mediaPlayer, textView, seekBar, context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }, 2);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /*
    Seekbar Tick Listener
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //show play icon on media seeking
            imgPause.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //start media player on stop seeking
            imgPlay.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            // Letting go of the bar always starts playback, even if the player was paused before
            // the drag.
            mediaPlayer.start();
        }
    };

    /**
     * Shows the playing layout (pause icon, progress text and seek bar visible; name and time
     * hidden), which is the reverse of what onCompletion restores.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            imgPause.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
            txtProcess.setVisibility(View.VISIBLE);
            txt_name.setVisibility(View.GONE);
            txt_time.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);

            mediaPlayer.start();
            //set progress to seekbar
            try {
                update(mediaPlayer, txtProcess, seekBar, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void init(final String src, final ImageView play, final ImageView pause, final SeekBar seekBar,
                     final TextView txtProcess, final TextView txtName, final TextView txtTime) {

        imgPlay = play;
        imgPause = pause;
        this.seekBar = seekBar;
        this.txtProcess = txtProcess;
        this.txt_name = txtName;
        this.txt_time = txtTime;

        // When src is null this player is never given a source, yet the three listeners below are
        // still attached to it.
        mediaPlayer = new MediaPlayer();

        if (src != null) {
            //set data source
            try {
                mediaPlayer.setDataSource(src);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks the calling thread until the source is ready. An IOException is
                // only printed, and setup continues with the listeners.
                mediaPlayer.prepare();
                mediaPlayer.setVolume(10, 10);

                //display maximum value of audio
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        seekBar.setMax(mp.getDuration());
                        txtProcess.setText("00:00:00/" + convertTime(mp.getDuration() / 1000));
                    }
                });

                // At the end of playback the idle layout returns: play icon, name and time shown;
                // pause icon, progress text and seek bar hidden.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.VISIBLE);
                        txtProcess.setVisibility(View.GONE);
                        txtName.setVisibility(View.VISIBLE);
                        txtTime.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.GONE);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        //set tick listener to seekBar music process
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        //set on click lister to play icon
        imgPlay.setOnClickListener(playClickListener);

        //set on click listener to pause icon
        imgPause.setOnClickListener(pauseClickListener);

    }

    /**
     * Only the icons change and the player pauses; the progress text, the seek bar and the update
     * chain stay active.
     */
    View.OnClickListener pauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            imgPause.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            mediaPlayer.pause();

        }
    };


    /**
     * The icon fields are used outside the try, so init must have run before this is called.
     */
    public void onPause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgPause.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
    }

    /**
     * The order is stop, reset, release. After release the field still points at the released
     * player, so playback needs a fresh init.
     */
    public void onStop() {
        try {
            //release media player
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

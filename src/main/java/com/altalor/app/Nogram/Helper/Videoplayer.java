/*
 * Loads a local video into a VideoView as a still preview and writes its length into a TextView.
 * init sets the URI, seeks to 1 ms both at once and again when the player is prepared, and reads
 * the duration in milliseconds with MediaMetadataRetriever. The static convertMillieToHMmSs turns
 * that number into "mm:ss", or "hh:mm:ss" from one hour up.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

public class Videoplayer {

    @SuppressLint("StaticFieldLeak")
    private static Videoplayer mInstance;

    private final int position = 0;

    /**
     * The context argument is not kept.
     */
    public Videoplayer(Context context) {
    }

    @SuppressLint("DefaultLocale")
    public static String convertMillieToHMmSs(long millie) {
        final long seconds = millie / 1000;

        final long second = seconds % 60;
        final long minute = (seconds / 60) % 60;
        final long hour = (seconds / (60 * 60)) % 24;

        String time;

        if (hour > 0) {
            time = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            time = String.format("%02d:%02d", minute, second);
        }

        return time;
    }

    public void init(String url,final VideoView videoView,TextView textView) {

        try {
            // An absolute path parses to a URI without a scheme, which VideoView opens as a file.
            Uri videoUri = Uri.parse(url);

            videoView.requestFocus();
            videoView.setVideoURI(videoUri);
            // Seeking to 1 ms makes the view draw the first frame rather than an empty surface; it
            // is repeated in onPrepared once the player is ready.
            videoView.seekTo(1);


            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            // setDataSource(String) takes a file path, which holds here because every caller
            // passes the local download path.
            metaRetriever.setDataSource(url);

            // The duration key returns milliseconds as a string.
            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            metaRetriever.release();

            textView.setText(convertMillieToHMmSs(duration));

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                        }
                    });

                    // Applies the 1 ms seek again now that the player is prepared, so the preview
                    // frame is shown.
                    videoView.seekTo(1);



                }
            });

        } catch (IOException e) {
            // Only release() declares it; the preview and the duration are set by then. Any other
            // error reaches the caller.
            e.printStackTrace();
        }

    }
}

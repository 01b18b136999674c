/*
 * Adapts AudioPlayer to voice rows. init builds a TextView that is never added to a layout, whose
 * setVisibility hook restores the seek bar and txtVoice, and passes it to AudioPlayer in both
 * label slots.
 */
package com.altalor.app.Nogram.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altalor.app.Helper.AudioPlayer;

/**
 * Plays a voice message of a chat row. AudioPlayer does the work: play and pause icons, seeking,
 * and the progress text, which goes to txtVoice.
 */
public class VoicePlayer extends AudioPlayer {

    private final Context context;

    public VoicePlayer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A voice row has no name or time label, and its seek bar and txtVoice stay shown. At the end
     * of playback AudioPlayer hides both and shows its idle labels; the idle label here shows them
     * again once AudioPlayer is done.
     */
    public void init(String src, ImageView play, ImageView pause, SeekBar seekBar, TextView txtVoice) {
        TextView idle = new TextView(context) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == VISIBLE) {
                    // Posted to the main looper, so the re-show runs after AudioPlayer's current
                    // end-of-playback step has finished rather than in the middle of it, whatever
                    // order it hides and shows in.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        seekBar.setVisibility(VISIBLE);
                        txtVoice.setVisibility(VISIBLE);
                    });
                }
            }
        };
        // The same view fills both label slots, so showing either one triggers the hook.
        init(src, play, pause, seekBar, txtVoice, idle, idle);
    }
}

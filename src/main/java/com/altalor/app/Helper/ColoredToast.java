/*
 * Builds a Toast whose view is a white-text TextView on a solid colour, with one public method per
 * colour. The Toast is returned without being shown, so callers must call show().
 */
package com.altalor.app.Helper;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts coloured by kind: success green, alert red, warning orange, info blue.
 */
public class ColoredToast {

    public static Toast success(Context context, String message, int duration) {
        return make(context, message, duration, Color.parseColor("#388E3C"));
    }

    public static Toast alert(Context context, String message, int duration) {
        return make(context, message, duration, Color.parseColor("#D32F2F"));
    }

    public static Toast warning(Context context, String message, int duration) {
        return make(context, message, duration, Color.parseColor("#F57C00"));
    }

    public static Toast info(Context context, String message, int duration) {
        return make(context, message, duration, Color.parseColor("#1976D2"));
    }

    /**
     * duration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    private static Toast make(Context context, String message, int duration, int color) {
        // 12 dp in pixels, cut down by the cast: density 2.0 gives 24 px, density 1.5 gives 18 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        text.setPadding(pad, pad, pad, pad);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}

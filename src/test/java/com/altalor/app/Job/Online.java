package com.altalor.app.Job;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the job and video tests: waiting for Volley's answers from the stand-in, list rows, the comment dialogs. */
public class Online {

    /** Idles the main looper until the condition holds (Volley delivers its answers there). */
    public static void until(BooleanSupplier ok) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !ok.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("no answer from the stand-in", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the view of row i. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A GET straight to the stand-in, to read back what the app sent. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Fills the comment/report dialog (send_comment, send_warn) and presses send. */
    public static void type(Dialog dialog, String name, String email, String content) {
        ((EditText) dialog.findViewById(R.id.txt_namecomment)).setText(name);
        ((EditText) dialog.findViewById(R.id.txt_emailcomment)).setText(email);
        ((EditText) dialog.findViewById(R.id.txt_contentcomment)).setText(content);
        dialog.findViewById(R.id.btn_sendcomment).performClick();
    }
}

/*
 * The helpers share process-wide state. login writes the token to the "info" preferences and the
 * user fields to Hawk, so it must run before the screen that should see the login is built. until
 * is the only waiting mechanism. row forces a layout so that a view holder exists for the wanted
 * position.
 */
package com.altalor.app.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the home area: login state, waiting for the stand-in's answers, list rows, started screens. */
public final class Site {

    /** User 2 (ali) of the stand-in's seed, logged in as the app keeps it. */
    public static void login() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the token is stored before this method returns.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", "a1b2c3d4e5f60718293a4b5c6d7e8f90").commit();
        // Hawk must be initialised before put, and building it here also covers a test that has
        // not started any activity yet.
        Hawk.init(app).build();
        Hawk.put("usertoken", "a1b2c3d4e5f60718293a4b5c6d7e8f90");
        Hawk.put("userid", "2");
        Hawk.put("username", "ali");
        Hawk.put("usermobile", "09121234567");
        Hawk.put("useremail", "ali@mail.example");
        Hawk.put("userimage", "null");
    }

    /** Idles the main looper, where Volley and the upload tasks deliver, until the condition holds. */
    public static void until(BooleanSupplier ok) throws InterruptedException {
        // Polls every 5 ms for up to 20 seconds. Each round drains the main looper so that
        // delivered callbacks run, and the assertion fails the test once the deadline passes.
        for (long end = System.currentTimeMillis() + 20000; !ok.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("no answer from the stand-in", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    public static int count(RecyclerView list) {
        // A list without an adapter counts as 0 rows, so until can poll before the screen sets
        // one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out as scrolled to row i and answers that row. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // An exact 1080×1920 measure and layout make the RecyclerView bind holders for the visible
        // rows. Without this pass, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A GET straight to the stand-in, to read back what the app sent. */
    public static String read(String url) {
        // Any failure becomes an IllegalStateException, so the method can be called inside until
        // lambdas without checked exceptions.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The simple class name of the screen started last. */
    public static String next(Activity activity) {
        String name = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        // Keeps only the part after the last dot, so a.b.Login gives Login.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private Site() {
    }
}

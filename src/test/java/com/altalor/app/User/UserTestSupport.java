/*
 * Shared helpers for the User tests. waitFor repeatedly pumps Robolectric's main looper until a
 * condition holds. call sends a raw HTTP request and returns either the body or a redirect's
 * Location. The account builders use random names and mobiles, so each run gets new accounts.
 * registerWithoutMobile chains two calls and feeds the token from reg.php's answer into
 * edituser.php. login copies such an answer into the "info" preferences and Hawk, and it
 * initialises Hawk before writing.
 */
package com.altalor.app.User;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for the stand-in's answers, calls straight to it, and accounts of the test's own. */
public final class UserTestSupport {

    static final String PROFILE = "https://portal.example/app/profile/";
    static final Random random = new Random();

    /** Idles the main looper until the condition holds (Volley answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of wall-clock time. Each round idles the looper and then sleeps
        // 10 ms, so answers from background threads can be posted in between.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle and check after the loop lets a condition that came true in the last round
        // pass. Only a real timeout fails, with "timed out".
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A request straight to the stand-in (form fields for a POST, none for a GET); its body. */
    public static String call(String url, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx answer reaches the code below and its Location
        // header is returned instead of a body.
        c.setInstanceFollowRedirects(false);
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            // Fields come as name, value pairs, and only the values are URL-encoded. For example,
            // ("a", "b c") gives a=b+c. An odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < form.length; i += 2)
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            // Writing a body makes HttpURLConnection send a POST. With no fields, nothing is
            // written and the request stays a GET.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Integer division keeps only the hundreds digit, so every code from 300 to 399 counts as
        // a redirect.
        if (c.getResponseCode() / 100 == 3) return c.getHeaderField("Location");
        // For 4xx and 5xx codes, getInputStream throws IOException, so the caller fails instead of
        // getting an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String newUsername() {
        // At most six digits, with no padding: anything from user0 to user999999.
        return "user" + random.nextInt(1000000);
    }

    static String newMobile() {
        // Pads to seven digits, so every mobile has eleven characters; for example, 42 gives
        // 09190000042.
        return String.format("0919%07d", random.nextInt(10000000));
    }

    /** A new account at the stand-in, with password "pass1": the stand-in's login answer. */
    static JSONObject register() throws Exception {
        return new JSONObject(call(PROFILE + "reg.php", "username", newUsername(), "mobile", newMobile(), "password", "pass1"));
    }

    /** A new account with an e-mail and no mobile, as an e-mail login may find one. */
    static JSONObject registerWithoutMobile() throws Exception {
        JSONObject user = register();
        // Clears the mobile and sets an e-mail made from the username. The edituser.php answer is
        // what gets returned, so callers read the account as it is after the edit.
        return new JSONObject(call(PROFILE + "edituser.php", "token", user.getString("token"),
                "email", user.getString("username") + "@mail.example", "mobile", ""));
    }

    /** The login state of an account, as a login writes it. */
    static void login(JSONObject user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the token is stored before any activity the test starts
        // reads it.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", user.getString("token")).commit();
        // Hawk must be initialised before any put. Here it is built on the Robolectric application
        // context.
        Hawk.init(app).build();
        Hawk.put("usertoken", user.getString("token"));
        Hawk.put("userid", user.getString("userid"));
        Hawk.put("username", user.getString("username"));
        Hawk.put("usermobile", user.getString("mobile"));
        Hawk.put("useremail", user.getString("email"));
        Hawk.put("userimage", user.getString("image"));
    }
}

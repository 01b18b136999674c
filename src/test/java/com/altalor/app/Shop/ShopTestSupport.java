/*
 * Shared helpers for the shop tests. login writes the token and profile keys that the app reads
 * from the info preferences and from Hawk. waitFor pumps the Robolectric main looper until an
 * asynchronous answer has been applied, and count and row read the result list. The remaining
 * methods call the shop server directly over HttpURLConnection, so a test can arrange or inspect
 * carts and orders without going through the UI.
 */
package com.altalor.app.Shop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login state, waiting for the stand-in's answers, and setup calls straight to the stand-in. */
final class ShopTestSupport {

    /**
     * Base for every direct call; paths such as app/profile/... and wp-json/wc/v3/... are appended
     * to it.
     */
    static final String SITE = "https://portal.example/";
    /**
     * Query parameters appended to every wp-json order call.
     */
    static final String KEY = "consumer_key=k&consumer_secret=s";

    /** A logged-in user of the stand-in's seed (users.json). */
    static void login(String userid, String mobile, String email) {
        Context app = RuntimeEnvironment.getApplication();
        // The token is t followed by the userid, so userid 7 gives t7, and it is the same value
        // later put in Hawk under usertoken; commit writes synchronously, so the value is stored
        // before the method returns.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", "t" + userid).commit();
        // Hawk is built before any put, because put needs an initialised Hawk.
        Hawk.init(app).build();
        Hawk.put("usertoken", "t" + userid);
        Hawk.put("userid", userid);
        Hawk.put("username", "u" + userid);
        Hawk.put("usermobile", mobile);
        Hawk.put("useremail", email);
        // userimage is stored as an empty string rather than left unset.
        Hawk.put("userimage", "");
    }

    /** Idles the main looper until the condition holds (Volley answers arrive on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15-second deadline is measured on the wall clock, so it keeps counting while the
        // looper idles and the thread sleeps.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs whatever is queued on the main looper, where the answers are posted,
            // then sleeps 10 ms so network threads can make progress.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle covers an answer posted during the last sleep; if the condition still
        // fails, the test fails with the message timed out.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static int count(RecyclerView list) {
        // Returns -1 while no adapter is attached, so waiting for a count of 0 cannot pass before
        // the list has been filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and answers the row at position. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 size makes the list bind holders for
        // the rows that fit; a position outside those has no holder, and reading itemView then
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String get(String url) throws Exception {
        return call("GET", url, null);
    }

    static String post(String url, String json) throws Exception {
        return call("POST", url, json);
    }

    static String put(String url, String json) throws Exception {
        return call("PUT", url, json);
    }

    /** The Location of a redirect, unfollowed. */
    static String location(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the header comes from the first response; getResponseCode
        // is what sends the request before the header is read.
        c.setInstanceFollowRedirects(false);
        c.getResponseCode();
        return c.getHeaderField("Location");
    }

    private static String call(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // A body is written only when JSON is given, which means POST and PUT, encoded as UTF-8
        // with a JSON content type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the body is read from the error stream, so a failing call still
        // returns the server's text instead of throwing from getInputStream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString("UTF-8");
    }

    /** The cart count the stand-in keeps for user ("null" when empty). */
    static String cartCount(String user) throws Exception {
        // The answer is a JSON array whose first object holds count as a string, so an empty cart
        // reads as the text null rather than 0.
        return new org.json.JSONArray(get(SITE + "app/profile/getcount.php?user=" + user)).getJSONObject(0).getString("count");
    }

    static void emptyCart(String user) throws Exception {
        get(SITE + "app/profile/emptycart.php?userid=" + user);
    }

    static void addToCart(String user, String product) throws Exception {
        get(SITE + "app/profile/addcart.php?check=add&user=" + user + "&product=" + product + "&count=1&catid=");
    }

    /** A pending order of customer with one line item; answers its id. */
    static String order(String customer, String product) throws Exception {
        // The JSON is built by concatenation, so customer and product must be numeric strings;
        // billing sets only a first name and a phone, and the id of the new order is read from the
        // answer.
        return new org.json.JSONObject(post(SITE + "wp-json/wc/v3/orders?" + KEY,
                "{\"customer_id\":" + customer + ",\"line_items\":[{\"product_id\":" + product + ",\"quantity\":1}],"
                        + "\"billing\":{\"first_name\":\"u\",\"last_name\":\"\",\"address_1\":\"\",\"city\":\"\",\"state\":\"\",\"postcode\":\"\",\"phone\":\"09120000000\"}}"))
                .getString("id");
    }

    static org.json.JSONObject order(String id) throws Exception {
        // Fetches one order by id with the same query parameters, for a test to inspect its status
        // or items.
        return new org.json.JSONObject(get(SITE + "wp-json/wc/v3/orders/" + id + "?" + KEY));
    }

    private ShopTestSupport() {
    }
}

/*
 * Holds the request path shared by every account call in this package. Post sends a form, shows
 * and hides an optional progress wheel, and routes the JSON answer by its status field to an ok
 * callback or an error callback. Getlogin is the username login built on it. Setuser is the common
 * end of each successful login or registration: it stores the token and profile, then starts
 * MainActivity.
 */
package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.User.Set_mobile;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_login_email implements Base_url {
    /**
     * Posts username and password. On "ok" the user is logged in, unless the account has no mobile
     * number yet: then Set_mobile opens with the account's e-mail, and back there deletes the
     * account. Otherwise the server's "error" text goes to the callback.
     */
    public static void Getlogin(final Activity activity, final ProgressWheel progressWheel, final String username, final String password, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        Post(activity, progressWheel, url_login_email, params, jsonObject -> {
            // A missing mobile arrives as the text "null", hence the string compare; if the key is
            // absent, getString throws into Post's catch instead.
            if (jsonObject.getString("mobile").equals("null")) {
                Intent intent = new Intent(activity, Set_mobile.class);
                intent.putExtra("email", jsonObject.getString("email"));
                activity.startActivity(intent);
                // Finishing the login screen means back from Set_mobile does not lead here.
                activity.finish();
            } else {
                Setuser(activity, jsonObject);
            }
        }, geterror);
    }

    /**
     * Posts the form to url, the progress wheel (if any) shown until the answer. An "ok" answer goes
     * to onok; otherwise the server's "error" text, or the send-failure text, goes to geterror.
     */
    static void Post(final Activity activity, final ProgressWheel progressWheel, String url, final Map<String, String> params, final Onok onok, final Geterror geterror) {
        // A null wheel is allowed; Api_upload passes null and posts with no indicator.
        if (progressWheel != null) progressWheel.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The wheel is hidden before parsing, so it also disappears when the answer is not
                // valid JSON.
                if (progressWheel != null) progressWheel.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "ok" is treated as an error; that answer must carry
                    // "error", else the JSONException below is only printed and neither callback
                    // runs.
                    if (jsonObject.getString("status").equals("ok")) {
                        onok.onok(jsonObject);
                    } else {
                        geterror.geterror(jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressWheel != null) progressWheel.setVisibility(View.GONE);
                // Network errors, timeouts and non-2xx answers all give this one fixed message;
                // the server's body is not read.
                geterror.geterror("خطا در ارسال اطلاعات به سرور...");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the form-encoded POST body from the map returned here.
                return params;
            }
        };
        // The first try waits 10000 ms; with Volley's default of one retry and backoff multiplier
        // 1, the retry waits 20000 ms, so an unreachable server takes about 30 seconds to reach
        // the error message.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the queue from Request_volly; Volley delivers responses on the main
        // thread, so the callbacks may touch views directly.
        Request_volly.getinstans(activity).add(stringRequest);
    }

    /**
     * Keeps a login answer as the login state: the "token" preference, which the menus and screens
     * check, and the user's fields in Hawk, all as Strings. Then opens the home screen.
     */
    static void Setuser(Activity activity, JSONObject user) throws JSONException {
        // The token is written to two stores, the "info" preferences here and Hawk "usertoken"
        // below; apply writes to disk in the background, but the new value is readable at once.
        activity.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", user.getString("token")).apply();
        // Each value is stored as its text form; a JSON null arrives as "null" and is kept as that
        // string.
        Hawk.init(activity).build();
        Hawk.put("usertoken", user.getString("token"));
        Hawk.put("userid", user.getString("userid"));
        Hawk.put("username", user.getString("username"));
        Hawk.put("usermobile", user.getString("mobile"));
        Hawk.put("useremail", user.getString("email"));
        Hawk.put("userimage", user.getString("image"));
        // Home starts on top and this screen finishes, so back from home does not return to the
        // login flow.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public interface Geterror {
        void geterror(String msg);
    }

    // What Post does with an "ok" answer.
    interface Onok {
        /**
         * Declared to throw JSONException so callbacks can read fields with getString directly;
         * Post catches and prints what they throw.
         */
        void onok(JSONObject jsonObject) throws JSONException;
    }
}

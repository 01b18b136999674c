/*
 * Sends a new post's subject and description to the server as a form POST while the progress wheel
 * shows. A reply whose status is ok shows a success dialog and finishes the calling Activity. Any
 * other status shows the server's error text in a dialog. A network failure goes to the caller
 * through the Geterror callback instead.
 */
package com.altalor.app.Api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_addpost implements Base_url {
    /**
     * The context must be an Activity, because a successful reply casts it to one and finishes it.
     * The request goes onto the shared Volley queue and this method returns at once.
     */
    public static void Getsendpost(final Context context, final ProgressWheel progressWheel, final String subject, final String des, final Geterror geterror) {
        progressWheel.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://blog.example/app/profile/addpost.php?token=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not valid JSON, or that lacks status (or error on the other
                    // path), throws a JSONException that is only printed. The user then sees no
                    // dialog, and the wheel is already hidden.
                    if (jsonObject.getString("status").equals("ok")) {
                        Dialogmsg dialogmsg = new Dialogmsg(context, "اطلاعات با موفقیت ارسال شد");
                        dialogmsg.show();
                        Activity activity = (Activity) context;
                        activity.finish();

                    } else {
                        Dialogmsg dialogmsg = new Dialogmsg(context, jsonObject.getString("error"));
                        dialogmsg.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
                geterror.geterror("خطا در ارسال اطلاعات به سرور...");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the token is read at send
                // time and all three values go as form fields.
                params.put("token", Gettoken.tokenuser(context));
                params.put("subject", subject);
                params.put("des", des);
                return params;
            }
        };
        final int MY_SOCKET_TIMEOUT_MS = 10000;
        // Each attempt waits up to 10 seconds, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(stringRequest);

    }

    /**
     * Receives a fixed message when the request fails at the network level.
     */
    public interface Geterror {
        void geterror(String msg);
    }
}

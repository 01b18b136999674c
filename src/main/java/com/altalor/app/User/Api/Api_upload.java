/*
 * Manages the profile picture for one activity. uploadimage turns a Bitmap into Base64 JPEG text
 * held in the object, volleyrequst posts that text through Api_login_email.Post, and deleteimage
 * sends a GET to drop the old picture. The afterDelete field orders the two requests: an upload
 * requested while a delete is running is sent only once the delete has answered or failed.
 */
package com.altalor.app.User.Api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The profile picture on the server: Upload_img crops a picture (uploadimage), sends it
 * (volleyrequst) and deletes the old one (deleteimage).
 */
public class Api_upload implements Base_url {

    Activity activity;
    // The cropped picture as Base64 JPEG; null until one is cropped.
    String image;
    // Set while a delete is on its way: an upload asked for meanwhile waits here for its answer, so
    // the delete never lands after the upload.
    Runnable afterDelete;

    public Api_upload(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before volleyrequst; each call replaces the held picture.
     */
    public void uploadimage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // At quality 90 of 100, Base64 then grows the bytes by about a third, and DEFAULT also
        // breaks lines every 76 characters; for example, 300 KB of JPEG becomes about 400 KB of
        // text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Sends the cropped picture. On "ok" its new address is kept in Hawk "userimage" and the screen
     * named by source opens ("userinfo": Userinfo, else the Nogram profile of userid); otherwise
     * the server's "error" text is shown. With no picture cropped the text "null" is sent, which
     * the server refuses.
     */
    public void volleyrequst(Bitmap bitmap, final String source, final String userid) {
        // While a delete is pending, each new call replaces any upload already waiting, so only
        // the last one requested is sent.
        if (afterDelete != null) {
            afterDelete = () -> volleyrequst(bitmap, source, userid);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("image", String.valueOf(image));
        // The token is appended to url_upload in the address rather than sent in the form; a null
        // wheel means no progress indicator is shown.
        Api_login_email.Post(activity, null, url_upload + Gettoken.tokenuser(activity), params, jsonObject -> {
            Hawk.init(activity).build();
            Hawk.put("userimage", jsonObject.getString("image"));
            Api_edituser.Openback(activity, source, userid);
        }, msg -> new Dialogmsg(activity, msg).show());
    }

    /**
     * Asks the server to drop the user's picture; its answer only releases a waiting upload.
     */
    public void deleteimage() {
        // An empty Runnable marks the delete as in flight; deleted runs whatever has replaced it
        // by the time the answer comes.
        afterDelete = () -> { };
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_deleteimage + Gettoken.tokenuser(activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer's content is ignored; success and failure both only release a waiting
                // upload.
                deleted();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deleted();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(activity).add(stringRequest);
    }

    /**
     * Clears the marker before running the next step, so the re-entered volleyrequst sees no
     * pending delete and sends at once instead of waiting again.
     */
    void deleted() {
        Runnable next = afterDelete;
        afterDelete = null;
        if (next != null) next.run();
    }
}

package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Intent;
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
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile picture on the server: Upload_img crops a picture (uploadimage), sends it
 * (volleyrequst) and deletes the old one (deleteimage).
 */
public class Api_upload implements Base_url {

    Activity activity;
    // The cropped picture as Base64 JPEG; null until one is cropped.
    String image;

    public Api_upload(Activity activity) {
        this.activity = activity;
    }

    public void uploadimage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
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
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_upload + Gettoken.tokenuser(activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("ok")) {
                        Hawk.init(activity).build();
                        Hawk.put("userimage", jsonObject.getString("image"));
                        Intent intent;
                        if (source.equals("userinfo")) {
                            intent = new Intent(activity, Userinfo.class);
                        } else {
                            intent = new Intent(activity, Nogram_profile.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("tab_id", "0");
                        }
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        new Dialogmsg(activity, jsonObject.getString("error")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Dialogmsg(activity, "خطا در ارسال اطلاعات به سرور...").show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("image", String.valueOf(image));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(activity).add(stringRequest);
    }

    /**
     * Asks the server to drop the user's picture; the answer is not read.
     */
    public void deleteimage() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_deleteimage + Gettoken.tokenuser(activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(activity).add(stringRequest);
    }
}

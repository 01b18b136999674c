package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_edituser implements Base_url {
    /**
     * Posts the edited profile with the user's token. On "ok" the username, mobile and e-mail kept
     * in Hawk are refreshed from the answer and the source screen opens again ("userinfo": Userinfo,
     * else the Nogram profile); otherwise the server's "error" text goes to the callback.
     */
    public static void Getedituser(final Activity activity, final ProgressWheel progressWheel, final String source, final String userid, final String mobile, final String email, final String username, final String name, final String uni_field, final String city, final String expert, final String biography, final String privacy, final Geterror geterror) {
        progressWheel.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_edituser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("ok")) {
                        Hawk.init(activity).build();
                        Hawk.put("username", jsonObject.getString("username"));
                        Hawk.put("usermobile", jsonObject.getString("mobile"));
                        Hawk.put("useremail", jsonObject.getString("email"));
                        // Back to the screen Edit_user was opened from, as its back button does.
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
                        geterror.geterror(jsonObject.getString("error"));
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
                params.put("token", Gettoken.tokenuser(activity));
                params.put("userid", userid);
                params.put("mobile", mobile);
                params.put("email", email);
                params.put("username", username);
                params.put("name", name);
                params.put("uni_field", uni_field);
                params.put("city", city);
                params.put("expert", expert);
                params.put("biography", biography);
                params.put("privacy", privacy);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(activity).add(stringRequest);
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.User.Userinfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_newpassword implements Base_url {
    /**
     * Posts the new password and its repeat with the user's token to newpassword.php. On "ok" the
     * user panel opens; otherwise the server's "error" text goes to the callback.
     */
    public static void Getnewpassword(final Activity activity, final ProgressWheel progressWheel, final String pass, final String repeatPass, final Geterror geterror) {
        progressWheel.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_profile + "newpassword.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("ok")) {
                        ColoredToast.success(activity, "رمز عبور با موفقیت تغییر کرد", Toast.LENGTH_LONG).show();
                        activity.startActivity(new Intent(activity, Userinfo.class));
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
                params.put("password", pass);
                params.put("repassword", repeatPass);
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

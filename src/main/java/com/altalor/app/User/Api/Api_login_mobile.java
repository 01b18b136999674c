/*
 * Logs in with a mobile number alone, sending it through Api_login_email.Post and finishing in
 * Setuser, so success stores the same login state as the other login paths.
 */
package com.altalor.app.User.Api;

import android.app.Activity;

import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;

public class Api_login_mobile implements Base_url {
    /**
     * Posts the mobile number as typed. On "ok" the user is logged in (Api_login_email.Setuser);
     * otherwise the server's "error" text goes to the callback.
     */
    public static void Getlogin(final Activity activity, final ProgressWheel progressWheel, final String mobile, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // geterror::geterror adapts this class's callback to Api_login_email.Geterror, the
        // interface of the same shape that Post expects.
        Api_login_email.Post(activity, progressWheel, url_login_mobile, params, jsonObject -> Api_login_email.Setuser(activity, jsonObject), geterror::geterror);
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

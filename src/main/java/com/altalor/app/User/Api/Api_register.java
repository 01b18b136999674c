/*
 * Creates an account and logs it in at once: the register answer is handled exactly like a login
 * answer and passed to Setuser.
 */
package com.altalor.app.User.Api;

import android.app.Activity;

import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;

public class Api_register implements Base_url {
    /**
     * Posts a new account. On "ok" the new user is logged in (Api_login_email.Setuser); otherwise
     * the server's "error" text goes to the callback.
     */
    public static void Getregister(final Activity activity, final ProgressWheel progressWheel, final String username, final String mobile, final String password, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("password", password);
        // Setuser reads token, userid, username, mobile, email and image from this answer, so a
        // successful registration must return all of them.
        Api_login_email.Post(activity, progressWheel, url_register, params, jsonObject -> Api_login_email.Setuser(activity, jsonObject), geterror::geterror);
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

/*
 * Completes an e-mail login whose account had no mobile number. The e-mail passed on by
 * Api_login_email.Getlogin identifies the account, and a successful answer is stored by Setuser
 * like any login.
 */
package com.altalor.app.User.Api;

import android.app.Activity;

import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;

public class Api_set_mobile implements Base_url {
    /**
     * Gives the mobile number to the account of an e-mail login that had none. On "ok" the user is
     * logged in (Api_login_email.Setuser); otherwise the server's "error" text goes to the callback.
     */
    public static void Getforget(final Activity activity, final ProgressWheel progressWheel, final String email, final String mobile, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("mobile", mobile);
        // Both values go as given, without checks in this method.
        Api_login_email.Post(activity, progressWheel, url_set_mobile, params, jsonObject -> Api_login_email.Setuser(activity, jsonObject), geterror::geterror);
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

/*
 * Changes the signed-in user's password through the shared Post, then shows a success toast and
 * returns to the user panel. Both values are sent as typed; this code does not compare them.
 */
package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.User.Userinfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;

public class Api_newpassword implements Base_url {
    /**
     * Posts the new password and its repeat with the user's token to newpassword.php. On "ok" the
     * user panel opens; otherwise the server's "error" text goes to the callback.
     */
    public static void Getnewpassword(final Activity activity, final ProgressWheel progressWheel, final String pass, final String repeatPass, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", Gettoken.tokenuser(activity));
        params.put("password", pass);
        params.put("repassword", repeatPass);
        // The address is url_profile with the script name added, unlike the other calls, which
        // each use their own constant.
        Api_login_email.Post(activity, progressWheel, url_profile + "newpassword.php", params, jsonObject -> {
            ColoredToast.success(activity, "رمز عبور با موفقیت تغییر کرد", Toast.LENGTH_LONG).show();
            // No stored token or Hawk field is rewritten after the change; only the panel is
            // reopened in place of this screen.
            activity.startActivity(new Intent(activity, Userinfo.class));
            activity.finish();
        }, geterror::geterror);
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

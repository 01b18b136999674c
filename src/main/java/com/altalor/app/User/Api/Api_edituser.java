/*
 * Sends profile edits through the shared Api_login_email.Post. On success it brings Hawk's cached
 * identity fields in line with the server's answer, then hands control back to the screen the edit
 * began from. Openback is also used by Api_upload, so both return to the same place the same way.
 */
package com.altalor.app.User.Api;

import android.app.Activity;
import android.content.Intent;

import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;

public class Api_edituser implements Base_url {
    /**
     * Posts the edited profile with the user's token. On "ok" the username, mobile and e-mail kept
     * in Hawk are refreshed from the answer and the source screen opens again ("userinfo": Userinfo,
     * else the Nogram profile); otherwise the server's "error" text goes to the callback.
     */
    public static void Getedituser(final Activity activity, final ProgressWheel progressWheel, final String source, final String userid, final String mobile, final String email, final String username, final String name, final String uni_field, final String city, final String expert, final String biography, final String privacy, final Geterror geterror) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every field is sent each time, unchanged ones too, so the server always receives the
        // whole profile rather than only what was edited.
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
        Api_login_email.Post(activity, progressWheel, url_edituser, params, jsonObject -> {
            // Hawk is initialised before the first put in this callback, as every other Hawk
            // writer in these files also does.
            Hawk.init(activity).build();
            // Only these three cached values are refreshed locally; name, city and the other
            // fields are not kept in Hawk, and Userinfo reads them from the server instead.
            Hawk.put("username", jsonObject.getString("username"));
            Hawk.put("usermobile", jsonObject.getString("mobile"));
            Hawk.put("useremail", jsonObject.getString("email"));
            // Back to the screen Edit_user was opened from, as its back button does.
            Openback(activity, source, userid);
        }, geterror::geterror);
    }

    /**
     * Opens the screen named by source ("userinfo": Userinfo, else the Nogram profile of userid) in
     * place of the activity.
     */
    static void Openback(Activity activity, String source, String userid) {
        Intent intent;
        // Any source other than exactly "userinfo", including an empty one, goes to the Nogram
        // profile; a null source throws here.
        if (source.equals("userinfo")) {
            intent = new Intent(activity, Userinfo.class);
        } else {
            intent = new Intent(activity, Nogram_profile.class);
            intent.putExtra("userid", userid);
            // tab_id goes as the String "0"; a reader using getIntExtra would not find it.
            intent.putExtra("tab_id", "0");
        }
        activity.startActivity(intent);
        // Finishing keeps the edit or upload screen off the back stack, so back from the reopened
        // screen does not return to it.
        activity.finish();
    }

    public interface Geterror {
        void geterror(String msg);
    }
}

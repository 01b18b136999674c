/*
 * Drives the Login activity's tabs against the account server. A new user is registered and then
 * logged in again, first by username and password and then by mobile number. After each step
 * loggedIn checks that Login finished into MainActivity and wrote the expected keys, then clears
 * them so the next login starts logged out. A wrong password must keep Login open with no token
 * and show the server's Persian message in a Dialogmsg. The forgotten-password screen must be
 * declared and must point at a page containing its Persian heading.
 */
package com.altalor.app.User;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.altalor.app.User.UserTestSupport.call;
import static com.altalor.app.User.UserTestSupport.newMobile;
import static com.altalor.app.User.UserTestSupport.newUsername;
import static com.altalor.app.User.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: register, log in by username and password and by mobile; the login state they write. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    static <T extends Fragment> T tab(Login login, Class<T> type) {
        // Finds a tab among the fragments the activity added during setup; fails if that tab type
        // was never created.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    static Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** The login finished Login for the home screen and left the state the drawer, shop and Nogram read. */
    static String loggedIn(Login login, String username, String mobile) throws Exception {
        // The wait covers the asynchronous server answer before the started intent and the stored
        // state are checked.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // Hawk is initialised here too so that get can read what the app stored.
        Hawk.init(app).build();
        String token = app.getSharedPreferences("info", Context.MODE_PRIVATE).getString("token", null);
        // The same token must be present both in the info preferences and in Hawk under usertoken.
        assertEquals(token, Hawk.get("usertoken"));
        assertEquals(username, Hawk.get("username"));
        assertEquals(mobile, Hawk.get("usermobile"));
        // A fresh login stores email and image as the literal text null, not as absent values.
        assertEquals("null", Hawk.get("useremail"));
        assertEquals("null", Hawk.get("userimage"));
        Integer.parseInt(Hawk.get("userid"));   // Shop_checkout sends it as the customer id
        String userid = Hawk.get("userid");
        // log out, as Main_Menu does
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().clear().commit();
        // With both stores cleared, the next open() starts with no login.
        Hawk.deleteAll();
        return userid;
    }

    @Test
    public void registerThenLogInByUsernameAndByMobile() throws Exception {
        String username = newUsername(), mobile = newMobile();
        Login login = open();
        Fragment_register register = tab(login, Fragment_register.class);
        register.usernameInput.setText(username);
        register.mobileInput.setText(mobile);
        register.passwordInput.setText("pass1");
        register.ruleCheckBox.setChecked(true);
        register.registerButton.performClick();
        // This id is compared with those of the later logins, which shows all three reach the same
        // account.
        String userid = loggedIn(login, username, mobile);

        login = open();
        Fragment_log_email email = tab(login, Fragment_log_email.class);
        email.usernameInput.setText(username);
        email.passwordInput.setText("pass1");
        email.loginButton.performClick();
        assertEquals(userid, loggedIn(login, username, mobile));

        login = open();
        Fragment_log_mobile byMobile = tab(login, Fragment_log_mobile.class);
        // The mobile tab gets the +98 form of the number, dropping its leading 0, while the stored
        // mobile must still come back in its original form.
        byMobile.mobileInput.setText("+98" + mobile.substring(1));
        byMobile.loginButton.performClick();
        assertEquals(userid, loggedIn(login, username, mobile));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Login login = open();
        Fragment_log_email email = tab(login, Fragment_log_email.class);
        email.usernameInput.setText("ali");
        email.passwordInput.setText("wrong");
        email.loginButton.performClick();
        // The error comes back asynchronously, so the test waits until the latest dialog is a
        // Dialogmsg before reading tv_msg.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialogmsg);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", message.getText().toString());
        assertFalse(login.isFinishing());
        // A failed login must have written no token.
        assertNull(login.getSharedPreferences("info", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void lostPasswordScreenStartsAndLoadsItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null result would mean Forget is not declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, Forget.class), 0));
        Forget forget = Robolectric.buildActivity(Forget.class).setup().get();
        // Robolectric's WebView only records the URL it was asked to load, so the page is fetched
        // directly with call and its text is checked.
        String page = shadowOf((WebView) forget.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(call(page).contains("فراموشی رمز عبور"));
    }
}

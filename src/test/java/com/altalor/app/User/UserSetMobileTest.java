/*
 * Drives the e-mail tab of Login with an account that has an e-mail but no mobile, follows the
 * intent Login starts into Set_mobile, and checks both ways out of that screen. logIn is the
 * shared path. It waits on the main looper until Login finishes, checks the target and email extra
 * of the started intent, and builds Set_mobile from that same intent. One test enters a fresh
 * mobile and reads the login state back from Hawk. The other presses back and polls the server's
 * login until it reports an error.
 */
package com.altalor.app.User;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.User.UserTestSupport.PROFILE;
import static com.altalor.app.User.UserTestSupport.call;
import static com.altalor.app.User.UserTestSupport.newMobile;
import static com.altalor.app.User.UserTestSupport.registerWithoutMobile;
import static com.altalor.app.User.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: an e-mail login whose account has no mobile goes to Set_mobile; set it, or back deletes the account. */
@RunWith(RobolectricTestRunner.class)
public class UserSetMobileTest {

    /** Logs the account in by username and password; answers the Set_mobile screen it leads to. */
    static Set_mobile logIn(JSONObject account) throws Exception {
        Login login = UserLoginTest.open();
        Fragment_log_email email = UserLoginTest.tab(login, Fragment_log_email.class);
        email.usernameInput.setText(account.getString("username"));
        email.passwordInput.setText("pass1");
        email.loginButton.performClick();
        // Login finishes only after the login answer has been handled, so the started intent can
        // be read only after this wait.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Set_mobile.class.getName(), next.getComponent().getClassName());
        assertEquals(account.getString("email"), next.getStringExtra("email"));
        // Building from the intent Login started passes Set_mobile the same email extra that was
        // just checked.
        return Robolectric.buildActivity(Set_mobile.class, next).setup().get();
    }

    @Test
    public void setTheMobileThenLoggedIn() throws Exception {
        JSONObject account = registerWithoutMobile();
        Set_mobile setMobile = logIn(account);
        String mobile = newMobile();
        setMobile.mobile.setText(mobile);
        setMobile.button.performClick();
        waitFor(setMobile::isFinishing);
        // Set_mobile must write a full login state: the new mobile, plus the id and e-mail taken
        // from the account.
        assertEquals(mobile, Hawk.get("usermobile"));
        assertEquals(account.getString("userid"), Hawk.get("userid"));
        assertEquals(account.getString("email"), Hawk.get("useremail"));
    }

    @Test
    public void backDeletesTheHalfMadeAccount() throws Exception {
        JSONObject account = registerWithoutMobile();
        Set_mobile setMobile = logIn(account);
        setMobile.onBackPressed();
        assertEquals(Login.class.getName(), shadowOf(setMobile).getNextStartedActivity().getComponent().getClassName());
        // A one-slot array, because the lambda may capture only effectively final locals; it
        // carries each poll's status out of the lambda.
        String[] answer = new String[1];
        // The deletion is expected to happen on the server after back is pressed, so the login is
        // retried until its status turns to "error", within waitFor's limit.
        waitFor(() -> {
            try {
                answer[0] = new JSONObject(call(PROFILE + "login_email.php", "username", account.getString("username"), "password", "pass1")).getString("status");
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so they are rethrown as a
                // failure of the test.
                throw new AssertionError(e);
            }
            return answer[0].equals("error");
        });
    }
}

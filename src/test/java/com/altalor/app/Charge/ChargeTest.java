/*
 * Drives Charge_direct from number entry to receipt: a phone number and an amount button lead to a
 * browser intent for the payment page. The page's answer URL is then resolved back to
 * Charge_finish, which must show the failed result with the same phone and amount. A second test
 * enters a number from an operator other than the selected type and checks that the field error
 * appears and nothing starts. The @Before idle lets the spinner report its first entry before any
 * click.
 */
package com.altalor.app.Charge;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.altalor.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.altalor.app.User.UserTestSupport.call;
import static com.altalor.app.User.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a mobile top-up reaches the top-up service, which answers unpaid; the deep link back shows that receipt. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * JUnit makes a new test object for every method, so each test gets its own freshly set-up
     * activity.
     */
    Charge_direct direct = Robolectric.buildActivity(Charge_direct.class).setup().get();

    @Before
    public void firstTypeSelected() {
        shadowOf(getMainLooper()).idle();   // the spinner reports its first type once laid out
    }

    @Test
    public void topUpReturnsUnpaidReceipt() throws Exception {
        direct.txtPhone.setText("09351234567");   // Irancell, the first type
        direct.btn2000.performClick();
        // The click leads to a network round trip, and the started intent is read only after
        // waitFor sees the activity finishing.
        waitFor(direct::isFinishing);
        Intent payment = shadowOf(direct).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().startsWith("https://chr724.ir/services/v3/EasyCharge/pay?id="));

        // The payment page takes no payment and sends the browser back to the app.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(call(payment.getDataString())));
        // Resolving the returned URL through the package manager checks that the manifest routes
        // this deep link to Charge_finish, instead of starting that activity by class.
        ResolveInfo opens = direct.getPackageManager().resolveActivity(back, 0);
        assertEquals(Charge_finish.class.getName(), opens.activityInfo.name);

        Charge_finish finish = Robolectric.buildActivity(Charge_finish.class, back).setup().get();
        waitFor(() -> finish.txtOrder.getText().toString().equals("تراکنش ناموفق بود"));
        assertEquals("09351234567", finish.txtPhone.getText().toString());
        assertEquals("2000", finish.txtPrice.getText().toString());
    }

    @Test
    public void numberOfAnotherOperatorIsRefused() {
        direct.txtPhone.setText("09121234567");   // MCI, while the type is Irancell's
        direct.btn2000.performClick();
        assertEquals(direct.getString(R.string.invalide_phone_irancell), direct.txtPhone.getError().toString());
        assertFalse(direct.isFinishing());
        // A refused number leaves the screen open and starts nothing.
        assertNull(shadowOf(direct).getNextStartedActivity());
    }
}

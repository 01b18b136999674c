/*
 * Runs orders for customer 3 through Shop_checkout against the shop backend. checkout fills the
 * cart with one product, opens Shop_cart and follows its order button into Shop_checkout. coupon
 * applies a code and returns the refusal message, or null when the code is accepted, and
 * latestOrder reads the customer's orders back through the WooCommerce REST API. The tests cover a
 * paid order sent to the bank and returned unpaid, a form refused before posting, an email with a
 * subdomain, and a free order.
 */
package com.altalor.app.Shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altalor.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.altalor.app.Shop.ShopTestSupport.KEY;
import static com.altalor.app.Shop.ShopTestSupport.SITE;
import static com.altalor.app.Shop.ShopTestSupport.addToCart;
import static com.altalor.app.Shop.ShopTestSupport.cartCount;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.emptyCart;
import static com.altalor.app.Shop.ShopTestSupport.get;
import static com.altalor.app.Shop.ShopTestSupport.location;
import static com.altalor.app.Shop.ShopTestSupport.login;
import static com.altalor.app.Shop.ShopTestSupport.order;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: coupon, provinces and cities, the order posted with the cart's items, the bank answering unpaid, a free order. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {

    @Before
    public void user() {
        // Runs before each test; a test may log in again to change the email.
        login("3", "09351234567", "sara@mail.example");
    }

    /** Fills the cart through the stand-in, loads it in Shop_cart and presses its order button. */
    Shop_checkout checkout(String product, String total) throws Exception {
        // Emptied so the cart holds just this product, and the total awaited below is that
        // product's price.
        emptyCart("3");
        addToCart("3", product);
        Shop_cart cart = Robolectric.buildActivity(Shop_cart.class).setup().get();
        waitFor(() -> count(cart.recyclerView) == 1 && cart.total_price.getText().toString().equals(total));
        cart.rl_Order.performClick();
        // The checkout activity is built from the Intent that Shop_cart started, so whatever
        // extras the cart passes reach it.
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(Shop_checkout.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Shop_checkout.class, intent).setup().get();
    }

    String coupon(Shop_checkout checkout, String code) throws Exception {
        checkout.couponCodeInput.setText(code);
        checkout.couponButton.performClick();
        // The wheel hides once the coupon reply is handled, and only then is the dialog state
        // meaningful.
        waitFor(() -> checkout.progressWheel.getVisibility() == View.GONE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the last dialog even after it is dismissed, so the isShowing check
        // stops an earlier coupon's message from being read again. No showing dialog means the
        // code was accepted.
        if (dialog == null || !dialog.isShowing()) return null;
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }

    JSONObject latestOrder() throws Exception {
        // Takes index 0 as the order just placed, so this relies on the API listing the newest
        // order first.
        return new org.json.JSONArray(get(SITE + "wp-json/wc/v3/orders?" + KEY + "&customer=3")).getJSONObject(0);
    }

    @Test
    public void paidOrderGoesToTheBankWhichAnswersUnpaid() throws Exception {
        Shop_checkout checkout = checkout("5004", "15000");
        // Expects 31 provinces, and the city list must already be filled for the selected one.
        assertEquals(31, checkout.stateSpinner.getAdapter().getCount());
        assertTrue(checkout.citySpinner.getAdapter().getCount() > 0);

        assertEquals("زمان اعتبار کد تخفیف به پایان رسیده است", coupon(checkout, "old20"));
        assertEquals("کد تخفیف اشتباه است", coupon(checkout, "nothing"));
        // off10 on 15000 gives a 1500 discount and 13500 to pay, which the next two lines check.
        assertNull(coupon(checkout, "off10"));
        assertEquals("1500", checkout.couponPriceView.getText().toString());
        assertEquals("13500", checkout.finalPriceView.getText().toString());

        checkout.nameInput.setText("سارا محمدی");
        checkout.orderLayout.performClick();
        waitFor(checkout::isFinishing);
        Intent bank = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // The bank link carries 135000, ten times the 13500 total, together with the phone number
        // given at login.
        assertEquals("https://shop.example/app/pay/send.php?price=135000&mobile=09351234567", bank.getDataString());

        JSONObject order = latestOrder();
        assertEquals("5004", order.getJSONArray("line_items").getJSONObject(0).getString("product_id"));
        assertEquals("13500", order.getString("total"));
        // Once the order is placed, cartCount reports the literal string "null".
        assertEquals("null", cartCount("3"));

        // send.php -> gateway -> verify.php -> back into the app, unpaid
        String back = location(location(location(bank.getDataString())));
        Intent result = Intent.parseUri(back, Intent.URI_INTENT_SCHEME);
        // The return link must parse as an intent URI whose data is a link in the app's varchar
        // scheme.
        assertEquals("varchar://1", result.getDataString());
        Shop_finish_order finish = Robolectric.buildActivity(Shop_finish_order.class, result).setup().get();
        assertEquals(finish.getString(R.string.error_tranc), finish.statusText.getText().toString());
        assertEquals(View.VISIBLE, finish.errorIcon.getVisibility());
        assertEquals(View.GONE, finish.okIcon.getVisibility());
        // Coming back unpaid leaves the order pending on the server.
        assertEquals("pending", order(order.getString("id")).getString("status"));

        // the download-only order, sent with no address, shows its state and offers to pay again
        Shop_order_detail detail = Robolectric.buildActivity(Shop_order_detail.class, new Intent().putExtra("orderid", order.getString("id"))).setup().get();
        waitFor(() -> detail.statusText.getText().toString().equals("پرداخت نشده"));
        assertEquals("-", detail.dateText.getText().toString());
        // The phone shown is the one given at login.
        assertEquals("09351234567", detail.phoneText.getText().toString());
        assertEquals(View.VISIBLE, detail.orderButton.getVisibility());
    }

    @Test
    public void refusedFormPostsNothingAndKeepsTheCart() throws Exception {
        Shop_checkout checkout = checkout("5001", "450000");
        assertEquals(View.VISIBLE, checkout.stateSpinner.getVisibility());
        checkout.orderLayout.performClick();
        // Validation happens on the click itself: the empty name gets an error at once, with no
        // wait needed.
        assertNotNull(checkout.nameInput.getError());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // The cart still holds its single item, because no order was posted.
        assertEquals("1", cartCount("3"));
    }

    @Test
    public void emailWithASubdomainIsTaken() throws Exception {
        login("3", "09351234567", "Sara@mail.co.example");
        Shop_checkout checkout = checkout("5004", "15000");
        checkout.nameInput.setText("سارا محمدی");
        checkout.orderLayout.performClick();
        // An address with a subdomain must pass the email check, so no error is set.
        assertNull(checkout.emailInput.getError());
        waitFor(checkout::isFinishing);
        // The billing email is stored exactly as typed, capital letters included.
        assertEquals("Sara@mail.co.example", latestOrder().getJSONObject("billing").getString("email"));
    }

    @Test
    public void freeOrderCompletesThroughShopFreeOrder() throws Exception {
        // Product 5015 costs 0, so checkout sends the order to Shop_free_order instead of the
        // bank.
        Shop_checkout checkout = checkout("5015", "0");
        checkout.nameInput.setText("سارا محمدی");
        checkout.orderLayout.performClick();
        waitFor(checkout::isFinishing);
        Intent free = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Shop_free_order.class.getName(), free.getComponent().getClassName());
        String id = latestOrder().getString("id");

        // Building Shop_free_order from the started Intent is what moves the order to completed.
        Robolectric.buildActivity(Shop_free_order.class, free).setup();
        waitFor(() -> {
            try {
                return order(id).getString("status").equals("completed");
            } catch (Exception e) {
                return false;
            }
        });
    }
}

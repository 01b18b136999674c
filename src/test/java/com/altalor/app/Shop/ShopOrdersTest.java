/*
 * Creates an order of product 5005 for user 2, opens it from Shop_orderlist and checks
 * Shop_order_detail in both states. While unpaid, the detail shows the pay button, whose link
 * carries the order id, a price and a mobile number. After the order is marked paid and set to
 * completed through the REST API, the same Intent opens a detail with the pay button hidden.
 * detail waits for both the status text and the single item row before it returns.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

import static com.altalor.app.Shop.ShopTestSupport.KEY;
import static com.altalor.app.Shop.ShopTestSupport.SITE;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.login;
import static com.altalor.app.Shop.ShopTestSupport.order;
import static com.altalor.app.Shop.ShopTestSupport.put;
import static com.altalor.app.Shop.ShopTestSupport.row;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the order list, an order's items and paid/unpaid state; unpaid offers the pay button. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    Shop_order_detail detail(Intent intent, String status) throws Exception {
        Shop_order_detail detail = Robolectric.buildActivity(Shop_order_detail.class, intent).setup().get();
        // Both conditions must hold together, so the activity returned has its status and its one
        // item row loaded.
        waitFor(() -> detail.statusText.getText().toString().equals(status) && count(detail.orderRecycler) == 1);
        return detail;
    }

    @Test
    public void orderListOpensDetailWithStateAndPayButton() throws Exception {
        login("2", "09121234567", "ali@mail.example");
        String id = order("2", "5005");

        Shop_orderlist list = Robolectric.buildActivity(Shop_orderlist.class).setup().get();
        // Only a non-empty list is required; row 0 is taken as the new order, which the id check
        // below confirms.
        waitFor(() -> count(list.orderRecycler) > 0);
        row(list.orderRecycler, 0).performClick();
        // The start is read from the application's shadow rather than the list's, and it must
        // carry FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Shop_order_detail.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("orderid"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Shop_order_detail unpaid = detail(intent, "پرداخت نشده");
        assertEquals(View.VISIBLE, unpaid.orderButton.getVisibility());
        unpaid.orderButton.performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // The mobile number in this link is not the one passed to login.
        assertEquals("https://store.example/app/pay/sendupdate.php?resnum=" + id + "&price=160000&mobile=09120000000", pay.getDataString());

        Backend.markPaid(id);
        // The PUT sets the order's status to completed through the REST API, alongside the payment
        // mark.
        put(SITE + "wp-json/wc/v3/orders/" + id + "?" + KEY, "{\"status\":\"completed\"}");
        assertEquals("completed", order(id).getString("status"));
        // Reusing the first Intent opens the same order, now with the paid status and no pay
        // button.
        assertEquals(View.GONE, detail(intent, "پرداخت شده").orderButton.getVisibility());
    }
}

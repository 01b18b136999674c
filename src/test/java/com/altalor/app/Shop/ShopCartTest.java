/*
 * Walks a two-item cart through Shop_cart. The rows and total are read once loading settles, then
 * plus, minus and delete on the first row change the server-side count that cartCount reports.
 * Every tap makes Shop_cart restart itself, so click waits for the old activity to finish. The
 * next open then builds a fresh activity and waits for the expected rows and total.
 */
package com.altalor.app.Shop;

import android.content.Context;
import android.view.View;

import com.altalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.altalor.app.Shop.ShopTestSupport.addToCart;
import static com.altalor.app.Shop.ShopTestSupport.cartCount;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.emptyCart;
import static com.altalor.app.Shop.ShopTestSupport.login;
import static com.altalor.app.Shop.ShopTestSupport.row;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Job 6: the cart's rows, total and count come from the stand-in; plus, minus and delete change them. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    Shop_cart open(int rows, String total) throws Exception {
        Shop_cart cart = Robolectric.buildActivity(Shop_cart.class).setup().get();
        // Waits on the row count and the total text together, so nothing is asserted against a
        // half-loaded cart.
        waitFor(() -> count(cart.recyclerView) == rows && cart.total_price.getText().toString().equals(total));
        return cart;
    }

    void click(Shop_cart cart, int position, int id) throws Exception {
        row(cart.recyclerView, position).findViewById(id).performClick();
        waitFor(cart::isFinishing);   // Shop_cart restarts itself to show the change
    }

    @Test
    public void rowsTotalAndCountFollowPlusMinusAndDelete() throws Exception {
        login("4", "", "reza@mail.example");
        // Emptied first so that items left by earlier runs for user 4 do not change the counts and
        // totals.
        emptyCart("4");
        addToCart("4", "5001");   // 450000, shipped
        addToCart("4", "5004");   // 15000, downloadable

        // 450000 + 15000 gives the expected total of 465000.
        Shop_cart cart = open(2, "465000");
        assertEquals("2", cartCount("4"));
        String downloadable = RuntimeEnvironment.getApplication().getSharedPreferences("Categoryid", Context.MODE_PRIVATE).getString("downloadable", "");
        // Holds one flag per row, in row order: the shipped 5001 gives "no" and the downloadable
        // 5004 gives "yes".
        assertEquals("[\"no\",\"yes\"]", downloadable);

        click(cart, 0, R.id.plus_cart_item);
        assertEquals("3", cartCount("4"));
        // Plus on row 0 made two of 5001, so 2 × 450000 + 15000 = 915000; minus then brings the
        // count back to one unit of 5001.
        click(open(2, "915000"), 0, R.id.minus_cart_item);
        assertEquals("2", cartCount("4"));

        // Delete on row 0 drops the 5001 line, leaving only the 15000 download, and the order
        // button must still show for it.
        click(open(2, "465000"), 0, R.id.delete_cart_item);
        assertEquals("1", cartCount("4"));
        assertEquals(View.VISIBLE, open(1, "15000").rl_Order.getVisibility());
    }
}

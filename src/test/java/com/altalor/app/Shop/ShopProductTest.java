/*
 * Opens product 5001 from its category list and checks that Shop_product loads its variations,
 * related products and image slider, and that the review icon opens Shop_comment for it. Adding to
 * the cart sends a logged-out user to Login but raises the cart count once the user is logged in.
 * Each of the two add controls, addCardLayout and floatButton, adds one item.
 */
package com.altalor.app.Shop;

import android.content.Intent;

import com.altalor.app.User.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.Shop.ShopTestSupport.cartCount;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.emptyCart;
import static com.altalor.app.Shop.ShopTestSupport.login;
import static com.altalor.app.Shop.ShopTestSupport.row;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: product detail with images, variations, related products and reviews; add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductTest {

    @Test
    public void productPageLoadsItsPartsAndAddsToCartOnlyWhenLoggedIn() throws Exception {
        Shop_product_list list = Robolectric.buildActivity(Shop_product_list.class,
                new Intent().putExtra("id", "41181").putExtra("title", "تجهیزات آزمایشگاهی")).setup().get();
        // Category 41181 lists two products.
        waitFor(() -> count(list.productRecycler) == 2);
        row(list.productRecycler, 1).performClick();   // 5001, a variable product with two reviews
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("5001", intent.getStringExtra("id"));

        Shop_product product = Robolectric.buildActivity(Shop_product.class, intent).setup().get();
        // The adapter is null until the variations arrive; this product is expected to have three
        // entries.
        waitFor(() -> product.variableSpinner.getAdapter() != null && product.variableSpinner.getAdapter().getCount() == 3);
        waitFor(() -> product.recyclerMore != null && count(product.recyclerMore) == 1);
        waitFor(() -> {
            try {
                // getCurrentSlider throws before any slide is added, which the catch below treats
                // as not loaded yet.
                return product.sliderLayout.getCurrentSlider() != null;
            } catch (RuntimeException noSlideYet) {
                return false;
            }
        });
        product.iconComment.performClick();
        Intent reviews = shadowOf(product).getNextStartedActivity();
        assertEquals(Shop_comment.class.getName(), reviews.getComponent().getClassName());
        // The product's id goes to Shop_comment as idpost.
        assertEquals("5001", reviews.getStringExtra("idpost"));

        // logged out: Login
        product.addCardLayout.performClick();
        // No one has logged in yet in this test, so the tap starts Login instead of adding the
        // product.
        assertEquals(Login.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        // logged in: the cart count rises
        login("2", "09121234567", "ali@mail.example");
        // Emptied so the counts below start from zero.
        emptyCart("2");
        // The same activity is tapped again, and this time it must see the login made after the
        // page opened.
        product.addCardLayout.performClick();
        waitFor(() -> {
            try {
                // Lookup failures count as not yet, so waitFor keeps trying.
                return cartCount("2").equals("1");
            } catch (Exception e) {
                return false;
            }
        });
        // floatButton adds a second unit, taking the count from 1 to 2.
        product.floatButton.performClick();
        waitFor(() -> {
            try {
                return cartCount("2").equals("2");
            } catch (Exception e) {
                return false;
            }
        });
    }
}

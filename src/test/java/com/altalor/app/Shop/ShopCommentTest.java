/*
 * Opens Shop_comment for a product with no reviews and for one with two, then sends a review
 * through the dialog that sendButton opens. An empty name is refused on the spot. A filled form
 * closes the dialog and stores a review that the WooCommerce API lists as on hold.
 */
package com.altalor.app.Shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.altalor.app.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.altalor.app.Shop.ShopTestSupport.KEY;
import static com.altalor.app.Shop.ShopTestSupport.SITE;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.get;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 5: a product's reviews are listed; a review is sent, empty fields refused. */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentTest {

    @Test
    public void listsReviewsAndSendsOne() throws Exception {
        Shop_comment none = Robolectric.buildActivity(Shop_comment.class, new Intent().putExtra("idpost", "5003")).setup().get();
        // Product 5003 has no reviews, so the empty-state text shows instead of a list.
        waitFor(() -> none.resultText.getVisibility() == View.VISIBLE);
        assertEquals("دیدگاهی ثبت نشده است", none.resultText.getText().toString());

        Shop_comment comments = Robolectric.buildActivity(Shop_comment.class,
                new Intent().putExtra("idpost", "5001").putExtra("title", "کولیس دیجیتال")).setup().get();
        // commentList is checked for null first, because it is not set until the reviews arrive.
        waitFor(() -> comments.commentList != null && count(comments.commentList) == 2);

        comments.sendButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txt_namecomment);
        dialog.findViewById(R.id.btn_sendcomment).performClick();
        // No wait is needed here: the empty name is refused synchronously and nothing is sent.
        assertNotNull(name.getError());

        name.setText("مینا");
        ((EditText) dialog.findViewById(R.id.txt_emailcomment)).setText("mina@mail.example");
        ((EditText) dialog.findViewById(R.id.txt_contentcomment)).setText("خوب بود");
        dialog.findViewById(R.id.btn_sendcomment).performClick();
        // The test takes the dialog closing as the sign that the review was sent.
        waitFor(() -> !dialog.isShowing());
        // New reviews are held for approval, so they are fetched with status=hold, and index 0 is
        // the one just sent.
        JSONArray held = new JSONArray(get(SITE + "wp-json/wc/v3/products/reviews?" + KEY + "&product=5001&status=hold"));
        assertEquals("خوب بود", held.getJSONObject(0).getString("review"));
    }
}

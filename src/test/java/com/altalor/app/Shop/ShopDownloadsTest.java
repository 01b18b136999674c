/*
 * Places an order for user 4 and checks Shop_downloads before and after payment. With nothing
 * paid, it shows the empty text and the products button. After Backend.markPaid and the verify
 * redirect, Shop_finish_order reports success and offers the download, the order becomes
 * completed, and the list shows the order's one file.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.view.View;

import com.altalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

import static com.altalor.app.Shop.ShopTestSupport.SITE;
import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.location;
import static com.altalor.app.Shop.ShopTestSupport.login;
import static com.altalor.app.Shop.ShopTestSupport.order;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Job 9: no files before payment; once the test marks the payment made, the paid order's files are listed. */
@RunWith(RobolectricTestRunner.class)
public class ShopDownloadsTest {

    @Test
    public void paidOrderFilesListedNoneBeforePayment() throws Exception {
        login("4", "", "reza@mail.example");
        // order creates an unpaid order of product 5006 and returns its id, which is used for both
        // the payment mark and the verify call.
        String id = order("4", "5006");

        Shop_downloads before = Robolectric.buildActivity(Shop_downloads.class).setup().get();
        waitFor(() -> before.noDownloadsText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, before.productsButton.getVisibility());

        Backend.markPaid(id);
        // verify.php answers with a redirect whose target is an intent URI back into the app, and
        // ResNum names the order.
        Intent back = Intent.parseUri(location(SITE + "app/pay/verify.php?ResNum=" + id), Intent.URI_INTENT_SCHEME);
        assertEquals("varchar://3", back.getDataString());
        Shop_finish_order finish = Robolectric.buildActivity(Shop_finish_order.class, back).setup().get();
        assertEquals(finish.getString(R.string.ok_tranc), finish.statusText.getText().toString());
        // The download button shows only after a later load, so it is awaited rather than checked
        // at once.
        waitFor(() -> finish.downloadButton.getVisibility() == View.VISIBLE);
        // Completion happens asynchronously after the finish screen opens, and lookup failures
        // count as not yet.
        waitFor(() -> {
            try {
                return order(id).getString("status").equals("completed");
            } catch (Exception e) {
                return false;
            }
        });

        Shop_downloads after = Robolectric.buildActivity(Shop_downloads.class).setup().get();
        // The adapter is null until the downloads arrive, so it is checked before the rows are
        // counted.
        waitFor(() -> after.downloadList.getAdapter() != null && count(after.downloadList) == 1);
        assertEquals(View.GONE, after.noDownloadsText.getVisibility());
    }
}

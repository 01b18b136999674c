/*
 * Runs two searches on one search screen, each started through the keyboard's search action on
 * searchtxt. A term that matches one product must fill the list with exactly one row and hide the
 * message box. A term with no match must show the exact Persian no-result text and leave the list
 * empty. Answers arrive asynchronously, so each check first waits, with waitFor idling the main
 * looper, for the expected state.
 */
package com.altalor.app.Shop;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Job 3: product search shows results; nothing found shows the code's text. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

    @Test
    public void typedSearchListsProductsOrSaysNothingFound() throws Exception {
        Shop_search search = Robolectric.buildActivity(Shop_search.class).setup().get();
        search.searchtxt.setText("کولیس");
        search.searchtxt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(search.recyclerView) == 1);
        assertEquals(View.GONE, search.txtresultbox.getVisibility());

        search.searchtxt.setText("zzzz");
        search.searchtxt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait is on the message becoming visible rather than on the count, since the count
        // reads the adapter and the message is what this case sets.
        waitFor(() -> search.txtresultbox.getVisibility() == View.VISIBLE);
        assertEquals("نتیجه ای یافت نشد.", search.txtresultbox.getText().toString());
        assertEquals(0, count(search.recyclerView));
    }
}

/*
 * Opens Shop_category, checks its six pages and waits for the product strip to fill. It then uses
 * the sub-category list on the Fragment_shop_amoozesh page to open Shop_product_list. Finally it
 * checks the title and extras carried over and that both pages of products load.
 */
package com.altalor.app.Shop;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.Shop.Fragment.Fragment_shop_amoozesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.row;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the shop sections list their sub-categories, a sub-category opens its products page by page, the strip fills. */
@RunWith(RobolectricTestRunner.class)
public class ShopCategoryTest {

    @Test
    public void sectionsListSubCategoriesThatOpenTheirProducts() throws Exception {
        Shop_category shop = Robolectric.buildActivity(Shop_category.class).setup().get();
        assertEquals(6, shop.viewPager.getAdapter().getCount());
        // The strip loads over the network, so only a non-empty count is required.
        waitFor(() -> count(shop.productList) > 0);

        Fragment amoozesh = null;
        // Searches the attached fragments for this page; if none matches, amoozesh stays null and
        // the next line throws.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (f instanceof Fragment_shop_amoozesh) amoozesh = f;
        RecyclerView categories = amoozesh.getView().findViewById(R.id.recyclerview);
        waitFor(() -> count(categories) == 2);

        // order=desc by name: "نمونه سوالات" (37764), then "جزوات عمران" (37763)
        row(categories, 1).performClick();
        // The click only records the started Intent; the list activity is built from it below, so
        // the id and title extras are exercised as a real start would use them.
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(Shop_product_list.class.getName(), intent.getComponent().getClassName());
        assertEquals("37763", intent.getStringExtra("id"));
        assertEquals("جزوات عمران", intent.getStringExtra("title"));

        Shop_product_list list = Robolectric.buildActivity(Shop_product_list.class, intent).setup().get();
        assertEquals("جزوات عمران", list.titleText.getText().toString());
        // 11 products at 10 a page: the list's scroll listener asks for page 2 as soon as page 1 is shown
        waitFor(() -> count(list.productRecycler) == 11);
    }
}

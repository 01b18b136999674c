/*
 * Follows the course screens. Both Shop_category_doreh's category list and the doreh page inside
 * Shop_category open Shop_course_list, and a course in that list opens Shop_course with its id and
 * title. The Intent from the first category tap is reused to build the list, so its id decides
 * which courses load.
 */
package com.altalor.app.Shop;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.Shop.Fragment.Fragment_shop_doreh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.Shop.ShopTestSupport.count;
import static com.altalor.app.Shop.ShopTestSupport.row;
import static com.altalor.app.Shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: Shop_category_doreh and the doreh page open a course list; a course opens Shop_course. */
@RunWith(RobolectricTestRunner.class)
public class ShopCourseTest {

    @Test
    public void courseCategoriesOpenCourseListsAndACourseOpensItsPage() throws Exception {
        Shop_category_doreh doreh = Robolectric.buildActivity(Shop_category_doreh.class).setup().get();
        // Counted right after setup with no wait, so all eight categories are in place as soon as
        // the activity is set up.
        assertEquals(8, count(doreh.categoryList));
        row(doreh.categoryList, 2).performClick();   // "مهندسی برق", 46582
        Intent intent = shadowOf(doreh).getNextStartedActivity();
        assertEquals(Shop_course_list.class.getName(), intent.getComponent().getClassName());
        assertEquals("46582", intent.getStringExtra("id"));

        Shop_category shop = Robolectric.buildActivity(Shop_category.class).setup().get();
        Fragment page = null;
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (f instanceof Fragment_shop_doreh) page = f;
        // This page's list is recyclerview1 and fills over the network, hence the wait for three
        // rows.
        RecyclerView engineering = page.getView().findViewById(R.id.recyclerview1);
        waitFor(() -> count(engineering) == 3);
        row(engineering, 0).performClick();
        // Only the target class is checked here; the course list itself is built from the earlier
        // Intent for category 46582.
        assertEquals(Shop_course_list.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        Shop_course_list list = Robolectric.buildActivity(Shop_course_list.class, intent).setup().get();
        // Category 46582 holds a single course, 5018.
        waitFor(() -> count(list.courseList) == 1);
        row(list.courseList, 0).performClick();
        Intent course = shadowOf(list).getNextStartedActivity();
        assertEquals(Shop_course.class.getName(), course.getComponent().getClassName());
        assertEquals("5018", course.getStringExtra("id"));

        Shop_course page2 = Robolectric.buildActivity(Shop_course.class, course).setup().get();
        // The course page must show the title of course 5018.
        assertEquals("دوره جامع PLC", page2.titletxt.getText().toString());
    }
}

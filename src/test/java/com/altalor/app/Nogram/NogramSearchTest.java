package com.altalor.app.Nogram;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchgroup;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchpost;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchuser;
import com.altalor.app.R;

import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: searching public posts, groups with their member counts, and users. */
@RunWith(RobolectricTestRunner.class)
public class NogramSearchTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    static Fragment page(Nogram_search search, Class<?> type) {
        return search.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** Opens the search screen and waits for its three tabs' views. */
    static Nogram_search open() throws InterruptedException {
        Nogram_search search = Nogram.open(Nogram_search.class, new Intent());
        until(() -> search.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count() == 3);
        return search;
    }

    @Test
    public void findsUsersGroupsWithCountsAndPublicPosts() throws Exception {
        Nogram.login("2", "ali");
        Nogram_search search = open();
        assertEquals(3, search.tabLayout.getTabCount());

        search.searchEdit.setText("sara");
        search.searchIcon.performClick();
        RecyclerView users = page(search, Nogram_fragment_searchuser.class).getView().findViewById(R.id.recyclerchat);
        until(() -> count(users) == 1);

        search.searchEdit.setText("omran");
        search.viewPager.setCurrentItem(1);
        Fragment groups = page(search, Nogram_fragment_searchgroup.class);
        until(() -> {
            List<Datamodel_nogram_listchatgroup> found = ReflectionHelpers.getField(groups, "groups");
            return found.size() == 1 && "2".equals(found.get(0).getUsercount());
        });

        // the posts tab opens on the public posts
        search.viewPager.setCurrentItem(0);
        RecyclerView posts = page(search, Nogram_fragment_searchpost.class).getView().findViewById(R.id.recyclerimage);
        until(() -> count(posts) >= 2);
    }

    @Test
    public void nextPageOfPostsKeepsTheGridWhereTheUserScrolled() throws Exception {
        Nogram.login("2", "ali");
        for (int i = 0; i < 12; i++) Nogram.upload("2", "page");   // with the seed posts, more than the stand-in's 12 a page
        Nogram_search search = open();
        search.viewPager.setCurrentItem(0);
        RecyclerView posts = page(search, Nogram_fragment_searchpost.class).getView().findViewById(R.id.recyclerimage);
        // a task at a time, so the first page is caught before its layout asks for the next
        for (long end = System.currentTimeMillis() + 20000; count(posts) < 12 && System.currentTimeMillis() < end; Thread.sleep(1))
            while (!shadowOf(getMainLooper()).isIdle() && count(posts) < 12) shadowOf(getMainLooper()).runOneTask();
        assertEquals(12, count(posts));

        // the user scrolls down the first page, which asks for the next
        posts.scrollToPosition(11);
        Runnable layOut = () -> {   // a grid a little over two rows high
            posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            posts.layout(0, 0, 1080, 300);
        };
        layOut.run();
        GridLayoutManager grid = (GridLayoutManager) posts.getLayoutManager();
        assertTrue(grid.findFirstVisibleItemPosition() > 0);

        until(() -> count(posts) > 12);
        layOut.run();
        assertTrue(grid.findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aPageThatAnswersAfterTheUserLeftIsDropped() throws Exception {
        Nogram.login("2", "ali");
        Nogram_search search = open();
        search.socket.disconnect();   // holds the reply back
        until(() -> !search.socket.connected());
        search.viewPager.setCurrentItem(0);   // asks for the first page of posts
        Nogram.close();   // the user leaves the screen

        // then the reply comes
        for (Emitter.Listener listener : search.socket.listeners("Public_images")) listener.call(new JSONArray());
        shadowOf(getMainLooper()).idle();
    }
}

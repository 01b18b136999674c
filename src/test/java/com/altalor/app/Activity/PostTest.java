/*
 * Tests the post area: category lists with paging and pull-to-refresh, a tabbed category, post
 * search, the post detail screen and comments. Helpers reach into widgets. pull runs the
 * SwipeRefreshLayout listener by reflection, page finds the view of the Fragment_omran_maghale
 * tab, and views reads a post's counter from the server so that one visit can be checked as
 * exactly one increment. Each action that triggers a request is followed by Site.until, and
 * started screens are read with Site.next.
 */
package com.altalor.app.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.altalor.app.Activity.Post.Modiriat_post;
import com.altalor.app.Activity.Post.Omran_post;
import com.altalor.app.Activity.Post.Sanaye_post;
import com.altalor.app.Fragment.Fragment_post.Fragment_omran_maghale;
import com.altalor.app.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** Pulls the list down: runs the refresh listener the screen set. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Throws NoSuchFieldException if SwipeRefreshLayout has no field of this name. A screen
        // that set no listener yields null, and the onRefresh call then throws.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static View page(Omran_post screen) {
        // Returns null until the fragment exists and has created its view. That is why the tab
        // wait checks page(tabs) != null before counting.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof Fragment_omran_maghale && f.getView() != null) return f.getView();
        return null;
    }

    /** The view count of a post at the stand-in. */
    static int views(String id) {
        try {
            // Reads up to 100 posts of category 10 and matches by id. The count is the first
            // element of post_views_count inside post-meta-fields, and -1 means the id was not
            // among them.
            JSONArray posts = new JSONArray(Site.read("https://portal.example/wp-json/wp/v2/posts?_embed&categories=10&per_page=100"));
            for (int i = 0; i < posts.length(); i++)
                if (posts.getJSONObject(i).getString("id").equals(id))
                    return posts.getJSONObject(i).getJSONObject("post-meta-fields").getJSONArray("post_views_count").getInt(0);
            return -1;
        } catch (org.json.JSONException e) {
            // Rethrown unchecked so that views can be called inside until lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void categoryScreensLoadPageTwoOnScrollAndRefreshOnPull() throws Exception {
        Sanaye_post list = Robolectric.buildActivity(Sanaye_post.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page gives at least 10 rows. Laying out row 9 reaches the end and loads page
        // two, which brings the total to 12.
        Site.until(() -> Site.count(rows) >= 10);
        Site.row(rows, 9);
        Site.until(() -> Site.count(rows) == 12);
        // page 3 is past the end: the stand-in refuses it and the wheel goes away
        Site.row(rows, 11);
        // Checked right after laying out the last row, which shows that a further page request
        // started.
        assertEquals(View.VISIBLE, list.findViewById(R.id.progressWheel).getVisibility());
        Site.until(() -> list.findViewById(R.id.progressWheel).getVisibility() == View.GONE);
        // A refresh installs a new adapter. Comparing against the old adapter tells a finished
        // refresh apart from the unchanged list, and the count drops back to one page of 10.
        RecyclerView.Adapter<?> first = rows.getAdapter();
        pull(list.findViewById(R.id.main_swipe));
        Site.until(() -> rows.getAdapter() != first && Site.count(rows) == 10);

        Modiriat_post single = Robolectric.buildActivity(Modiriat_post.class).setup().get();
        RecyclerView one = single.findViewById(R.id.recyclerView);
        Site.until(() -> Site.count(one) == 1);
        single.findViewById(R.id.icon_search).performClick();
        assertEquals("Search_post", Site.next(single));

        Omran_post tabs = Robolectric.buildActivity(Omran_post.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Omran_post opens on the tab at index 2, whose title is checked next.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("مقالات", pager.getAdapter().getPageTitle(2));
        Site.until(() -> page(tabs) != null && Site.count(page(tabs).findViewById(R.id.recyclerview)) == 1);
        // Taken only after the wait, because page(tabs) is null before the fragment's view exists.
        RecyclerView tabRows = page(tabs).findViewById(R.id.recyclerview);
        RecyclerView.Adapter<?> tabFirst = tabRows.getAdapter();
        pull(page(tabs).findViewById(R.id.main_swipe));
        Site.until(() -> tabRows.getAdapter() != tabFirst && Site.count(tabRows) == 1);
        tabs.findViewById(R.id.icon_search).performClick();
        assertEquals("Search_post", Site.next(tabs));
    }

    @Test
    public void postSearchFindsAWordAndRefusesAnEmptyQuery() throws Exception {
        Search_post search = Robolectric.buildActivity(Search_post.class).setup().get();
        EditText box = search.findViewById(R.id.editsearch);
        // An empty box must be refused with the enter_search_word toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.enter_search_word), ShadowToast.getTextOfLatestToast());
        box.setText("تولید");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.recyclersearch);
        // This word matches exactly two posts.
        Site.until(() -> Site.count(rows) == 2);
    }

    @Test
    public void postDetailShowsThePostCountsAViewSharesAndLinksItsCategory() throws Exception {
        Sanaye_post list = Robolectric.buildActivity(Sanaye_post.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Site.until(() -> Site.count(rows) >= 10);
        // Clicking the first row starts More_Post. The same Intent, with its id, title, content
        // and url extras, is reused to build the detail screen.
        Site.row(rows, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The counter is read before the detail screen opens, so the wait below can require
        // exactly one added view.
        int before = views(open.getStringExtra("id"));

        More_Post post = Robolectric.buildActivity(More_Post.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), ((TextView) post.findViewById(R.id.txt_title)).getText().toString());
        // The content goes into the WebView through loadDataWithBaseURL, so the shadow's last such
        // call must contain it.
        assertTrue(shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(open.getStringExtra("content")));
        RecyclerView related = post.findViewById(R.id.recyclermore);
        // Waits for at least 3 related posts and the view increment together.
        Site.until(() -> Site.count(related) >= 3 && views(open.getStringExtra("id")) == before + 1);
        post.findViewById(R.id.icon_share).performClick();
        // Sharing starts a chooser. The actual share Intent is its EXTRA_INTENT, whose text is the
        // title, a newline and the url.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getStringExtra("title") + "\n" + open.getStringExtra("url"), share.getStringExtra(Intent.EXTRA_TEXT));
        post.findViewById(R.id.txt_category).performClick();
        assertEquals("Sanaye_post", Site.next(post));
    }

    @Test
    public void commentsListSendCheckTheFieldsAndReportAPost() throws Exception {
        // Built by hand for post 102 with empty content, so the detail screen opens without going
        // through a list first.
        Intent open = new Intent().putExtra("id", "102").putExtra("title", "کنترل کیفیت آماری").putExtra("content", "")
                .putExtra("catid", "10").putExtra("category", "صنایع");
        More_Post post = Robolectric.buildActivity(More_Post.class, open).setup().get();
        post.findViewById(R.id.icon_comment).performClick();
        Intent list = shadowOf(post).getNextStartedActivity();
        // The comment icon passes the post id as idpost.
        assertEquals("102", list.getStringExtra("idpost"));

        // The list Intent is reused with idpost switched to 101, which must have at least two
        // comments.
        Comment comments = Robolectric.buildActivity(Comment.class, list.putExtra("idpost", "101")).setup().get();
        // The list view may not be found yet, so null is checked before counting.
        Site.until(() -> comments.findViewById(R.id.recyclercomment) != null
                && Site.count(comments.findViewById(R.id.recyclercomment)) >= 2);
        comments.findViewById(R.id.floatbutton_comment).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        EditText name = send.findViewById(R.id.txt_namecomment), email = send.findViewById(R.id.txt_emailcomment);
        // With all fields empty, the error lands on the name field first. With a name and an
        // invalid email, it moves to the email field.
        send.findViewById(R.id.btn_sendcomment).performClick();
        assertEquals("لطفاً نام خود را وارد کنید...", name.getError().toString());
        name.setText("نرگس");
        email.setText("bad-mail");
        send.findViewById(R.id.btn_sendcomment).performClick();
        assertEquals(comments.getString(R.string.invalide_email), email.getError().toString());
        email.setText("narges@mail.example");
        ((EditText) send.findViewById(R.id.txt_contentcomment)).setText("مطلب مفیدی بود");
        send.findViewById(R.id.btn_sendcomment).performClick();
        // The new comment is checked in the server's comment list for post 101, not in the app.
        Site.until(() -> Site.read("https://portal.example/wp-json/wp/v2/comments?post=101").contains("مطلب مفیدی بود"));

        // The report dialog uses the same field ids as the comment dialog. The report must appear
        // among post 102's comments.
        post.findViewById(R.id.icon_warning).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        ((EditText) warn.findViewById(R.id.txt_namecomment)).setText("نرگس");
        ((EditText) warn.findViewById(R.id.txt_emailcomment)).setText("narges@mail.example");
        ((EditText) warn.findViewById(R.id.txt_contentcomment)).setText("لینک دانلود خراب است");
        warn.findViewById(R.id.btn_sendcomment).performClick();
        Site.until(() -> Site.read("https://portal.example/wp-json/wp/v2/comments?post=102").contains("گزارش نرگس"));
    }
}

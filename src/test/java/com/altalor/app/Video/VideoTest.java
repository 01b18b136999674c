/*
 * Robolectric tests of the video screens against a live JSON API. They cover the category hub, the
 * paged video list, the video screen with its related list, view count, share, comment and report
 * dialogs, and search by typed and spoken query. Each test builds an activity, polls with until
 * until RecyclerView counts reach the expected values, clicks rows, and checks which intent each
 * click starts. views reads the server's post list directly, so a test can check that opening a
 * video adds exactly one view. Posted comments are checked by rebuilding the screen or by reading
 * the comments endpoint.
 */
package com.altalor.app.Video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Form.Send_video;
import com.altalor.app.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.altalor.app.Activity.Site.count;
import static com.altalor.app.Activity.Site.read;
import static com.altalor.app.Activity.Site.row;
import static com.altalor.app.Activity.Site.until;
import static com.altalor.app.Job.Online.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    static String started(Activity activity) {
        // Takes the next started intent from the shadow. If nothing was started it throws
        // NullPointerException, which fails a test whose click starts no activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Views of a video as the stand-in counts them. */
    static int views(String id) throws Exception {
        JSONArray posts = new JSONArray(read("https://videos.example/film/wp-json/wp/v2/posts?per_page=100"));
        // Only one page of up to 100 posts is fetched, and the loop has no bound of its own. An id
        // missing from that page ends with a JSONException past the last post.
        for (int i = 0; ; i++)
            if (posts.getJSONObject(i).getString("id").equals(id))
                return posts.getJSONObject(i).getJSONObject("post_meta_fields").getJSONArray("ct_total_count").getInt(0);
    }

    @Test
    public void hubShowsStripAndCategoriesAndOpensPagedVideolist() throws Exception {
        Video_categories hub = Robolectric.buildActivity(Video_categories.class).setup().get();
        RecyclerView strip = hub.findViewById(R.id.recyclerscrollvideo);
        RecyclerView barname = hub.findViewById(R.id.recyclerbarname);
        RecyclerView narmafzar = hub.findViewById(R.id.recyclernarmafzar);
        RecyclerView mabahes = hub.findViewById(R.id.recyclermabahes);
        RecyclerView sayer = hub.findViewById(R.id.recyclersayer);
        // Waits for all five lists together: the strip needs at least ten rows and each category
        // list an exact count.
        until(() -> count(strip) >= 10 && count(barname) == 1 && count(narmafzar) == 2 && count(mabahes) == 1 && count(sayer) == 1);
        row(strip, 0).performClick();
        Intent video = shadowOf(hub).getNextStartedActivity();
        assertEquals(More_video.class.getName(), video.getComponent().getClassName());
        // A strip row opens More_video with a url extra; only its presence is checked.
        assertNotNull(video.getStringExtra("url"));

        row(narmafzar, 0).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        // The first narmafzar row must open id 32, the same id the other tests give
        // Video_videolist directly.
        assertEquals("32", open.getStringExtra("id"));
        Video_videolist list = Robolectric.buildActivity(Video_videolist.class, open).setup().get();
        assertEquals("اتوکد", ((TextView) list.findViewById(R.id.title_videos)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.recyclervideo);
        until(() -> count(grid) >= 10);
        // Row 9 is requested only for its effect. The next line requires the list to then hold
        // exactly 11 rows, one more page than the first ten.
        row(grid, 9);
        until(() -> count(grid) == 11);
    }

    @Test
    public void sendVideoIsReachedFromHubAndVideolist() {
        Video_categories hub = Robolectric.buildActivity(Video_categories.class).setup().get();
        hub.findViewById(R.id.send_video).performClick();
        assertEquals(Send_video.class.getName(), started(hub));
        // Built from hand-made extras matching what the hub passes, so the button is tested
        // without waiting for the server.
        Video_videolist list = Robolectric.buildActivity(Video_videolist.class, new Intent().putExtra("id", "32").putExtra("title", "اتوکد")).setup().get();
        list.findViewById(R.id.send_video).performClick();
        assertEquals(Send_video.class.getName(), started(list));
    }

    @Test
    public void videoShowsDetailsRelatedCommentsCountsViewSharesAndPosts() throws Exception {
        Video_videolist list = Robolectric.buildActivity(Video_videolist.class, new Intent().putExtra("id", "32").putExtra("title", "اتوکد")).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclervideo);
        until(() -> count(grid) >= 10);
        row(grid, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        String id = open.getStringExtra("id");
        // Read before More_video is built, because the test then expects building it to raise the
        // count by exactly one.
        int views = views(id);

        More_video video = Robolectric.buildActivity(More_video.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), ((TextView) video.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("مهندس کریمی", ((TextView) video.findViewById(R.id.txt_user)).getText().toString());
        RecyclerView related = video.findViewById(R.id.recyclermore);
        RecyclerView comments = video.findViewById(R.id.recyclercomment);
        // A non-null adapter only shows that comments have arrived, possibly none. The current
        // count becomes the baseline for the new comment.
        until(() -> count(related) >= 5 && comments.getAdapter() != null);
        int before = count(comments);
        // Polls the server until it records one more view. Checked exceptions are rethrown because
        // BooleanSupplier cannot throw them.
        until(() -> {
            try {
                return views(id) == views + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        video.findViewById(R.id.icon_share).performClick();
        // Sharing starts a chooser, so the SEND intent is unwrapped from its EXTRA_INTENT. Its
        // text is the title, a newline, and the post link built from the id.
        Intent send = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getStringExtra("title") + "\nhttps://portal.example/film/?p=" + id, send.getStringExtra(Intent.EXTRA_TEXT));

        video.findViewById(R.id.floatbutton_comment).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        type(comment, "مریم", "maryam-mail", "عالی بود");
        // An address with no "@" must keep the dialog open and set the invalide_email error on the
        // e-mail field.
        assertEquals(video.getString(R.string.invalide_email), ((EditText) comment.findViewById(R.id.txt_emailcomment)).getError().toString());
        type(comment, "مریم", "maryam@mail.example", "عالی بود");
        until(() -> !comment.isShowing());
        // The count is checked on a newly built screen, which loads the comments again; before + 1
        // means the posted comment is listed there.
        RecyclerView again = Robolectric.buildActivity(More_video.class, open).setup().get().findViewById(R.id.recyclercomment);
        until(() -> count(again) == before + 1);

        video.findViewById(R.id.icon_warn).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        type(report, "مریم", "maryam@mail.example", "");
        // Empty content must be rejected with this error on the content field, so the dialog stays
        // open.
        assertEquals("لطفاً متن دیدگاه خود را وارد کنید...", ((EditText) report.findViewById(R.id.txt_contentcomment)).getError().toString());
        type(report, "مریم", "maryam@mail.example", "صدا ندارد");
        until(() -> !report.isShowing());
        // The report must reach the post's comments endpoint; it is matched as a substring of the
        // raw JSON.
        assertTrue(read("https://videos.example/film/wp-json/wp/v2/comments?post=" + id).contains("گزارش مریم"));
    }

    @Test
    public void videoSearchTypedAndVoice() throws Exception {
        Search_video search = Robolectric.buildActivity(Search_video.class).setup().get();
        EditText box = search.findViewById(R.id.editsearch);
        RecyclerView found = search.findViewById(R.id.recyclersearch);
        box.setText("تنش و کرنش");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> count(found) == 1);

        search.findViewById(R.id.iconmic).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(search).getNextStartedActivityForResult();
        // Answers the mic's recognition request with one recognised phrase in EXTRA_RESULTS.
        shadowOf(search).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("پایتون"))));
        // Right after the spoken result the list must be empty: the earlier result is cleared
        // before the new query is answered.
        assertEquals(0, count(found));
        until(() -> count(found) == 1);
        row(found, 0).performClick();
        assertEquals(More_video.class.getName(), started(search));
    }
}

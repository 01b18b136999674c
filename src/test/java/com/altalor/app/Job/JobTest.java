/*
 * Exercises the job section against the server: the job list and its paging, an ad's detail page,
 * its comments and report dialogs, search by typing and by voice, and the job submission form.
 * Screens are reached as a user would reach them, by clicking rows and icons. The intent each
 * click starts is then used to build the next activity. Waiting, counting and row views come from
 * Site, and the comment dialogs are filled by Online.type.
 */
package com.altalor.app.Job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.altalor.app.Activity.Site.count;
import static com.altalor.app.Activity.Site.read;
import static com.altalor.app.Activity.Site.row;
import static com.altalor.app.Activity.Site.until;
import static com.altalor.app.Job.Online.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    /** The intent row i of Joblist opens, with spinner entry filter chosen (5: عمران, category 6, three ads). */
    static Intent ad(int filter, int i) throws Exception {
        // A fresh Joblist is built and filtered, and the helper waits for exactly three rows, so i
        // must be 0, 1 or 2.
        Joblist list = Robolectric.buildActivity(Joblist.class).setup().get();
        RecyclerView jobs = list.findViewById(R.id.recyclerjob);
        ((Spinner) list.findViewById(R.id.spin_filter)).setSelection(filter);
        until(() -> count(jobs) == 3);
        row(jobs, i).performClick();
        // The intent is returned, not started: callers build More_job from it and read its extras
        // such as content, title and id.
        return shadowOf(list).getNextStartedActivity();
    }

    static String toast() {
        // The cast holds only for a toast whose view is a TextView; any other view fails with
        // ClassCastException.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void joblistLoadsChosenCategoryAndPages() throws Exception {
        Joblist list = Robolectric.buildActivity(Joblist.class).setup().get();
        RecyclerView jobs = list.findViewById(R.id.recyclerjob);
        // The first page holds 20 ads. row is called on index 19, the last one, only to lay it
        // out, which makes the list load the next page and brings the count to 22.
        until(() -> count(jobs) == 20);
        row(jobs, 19);
        until(() -> count(jobs) == 22);

        ((Spinner) list.findViewById(R.id.spin_filter)).setSelection(5);
        // Spinner entry 5 yields three ads, and their detail intent carries catid 6.
        until(() -> count(jobs) == 3);
        row(jobs, 0).performClick();
        Intent more = shadowOf(list).getNextStartedActivity();
        assertEquals(More_job.class.getName(), more.getComponent().getClassName());
        assertEquals("6", more.getStringExtra("catid"));
    }

    @Test
    public void jobAdShowsContentRelatedAdsBannerAndShares() throws Exception {
        Intent open = ad(5, 0);
        More_job more = Robolectric.buildActivity(More_job.class, open).setup().get();
        // The ad's content extra must appear inside the HTML loaded into the WebView, not as a
        // URL.
        assertTrue(shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(open.getStringExtra("content")));
        RecyclerView related = more.findViewById(R.id.recyclermore);
        // Two related ads are expected, and the banner card is waited for separately before its
        // image is clicked.
        until(() -> count(related) == 2);
        until(() -> more.findViewById(R.id.cardviewads).getVisibility() == View.VISIBLE);

        more.findViewById(R.id.imageads).performClick();
        assertEquals("https://portal.example/product/5001/", shadowOf(more).getNextStartedActivity().getDataString());
        more.findViewById(R.id.icon_share).performClick();
        // Share wraps the send intent in a chooser, so the text is read from EXTRA_INTENT: the
        // title, a newline, then the post link built from the id extra.
        Intent send = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getStringExtra("title") + "\nhttp://job.portal.example/?p=" + open.getStringExtra("id"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void jobCommentsListSendAndReport() throws Exception {
        More_job more = Robolectric.buildActivity(More_job.class, ad(5, 2)).setup().get();
        more.findViewById(R.id.icon_comment).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        Comment_job comments = Robolectric.buildActivity(Comment_job.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyclercomment);
        until(() -> count(list) >= 1);
        // This count is kept so that a rebuilt screen can be checked for exactly one more comment.
        int before = count(list);

        comments.findViewById(R.id.floatbutton_comment).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        // Three sends go through the same dialog: an empty name, then a malformed email, then
        // valid input. The first two must leave an error on the bad field.
        type(send, "", "ali@mail.example", "حقوق ماهانه؟");
        assertEquals("لطفاً نام خود را وارد کنید...", ((EditText) send.findViewById(R.id.txt_namecomment)).getError().toString());
        type(send, "علی", "ali-mail", "حقوق ماهانه؟");
        assertEquals(comments.getString(R.string.invalide_email), ((EditText) send.findViewById(R.id.txt_emailcomment)).getError().toString());
        type(send, "علی", "ali@mail.example", "حقوق ماهانه؟");
        until(() -> !send.isShowing());
        assertTrue(toast().contains("با موفقیت"));
        // A new Comment_job built from the same intent loads the list again, and it must now
        // include the saved comment.
        RecyclerView again = Robolectric.buildActivity(Comment_job.class, open).setup().get().findViewById(R.id.recyclercomment);
        until(() -> count(again) == before + 1);

        more.findViewById(R.id.icon_warning).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The report dialog uses the same field ids as the comment dialog, so Online.type fills it
        // too; here an empty email is refused.
        type(report, "علی", "", "آگهی تکراری");
        assertEquals("لطفاً ایمیل خود را وارد کنید...", ((EditText) report.findViewById(R.id.txt_emailcomment)).getError().toString());
        type(report, "علی", "ali@mail.example", "آگهی تکراری");
        until(() -> !report.isShowing());
        // The report is looked up among the post's comments by the idpost extra, and its text must
        // contain the reporter's name.
        assertTrue(read("http://job.example/wp-json/wp/v2/comments?post=" + open.getStringExtra("idpost")).contains("گزارش علی"));
    }

    @Test
    public void jobSearchTypedAndVoice() throws Exception {
        Search_job search = Robolectric.buildActivity(Search_job.class).setup().get();
        EditText box = search.findViewById(R.id.editsearch);
        RecyclerView found = search.findViewById(R.id.recyclersearch);
        TextView result = search.findViewById(R.id.txt_resultsearch);
        // A query with no match must show the result label with the no-result message; a real
        // query then fills the list.
        box.setText("zzzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("نتیجه ای یافت نشد.", result.getText().toString());
        box.setText("مهندس");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> count(found) > 0);

        search.findViewById(R.id.iconmic).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The speech intent is answered with one recognized phrase, as a recognizer would.
        shadowOf(search).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("برق"))));
        // Right after the voice result the list is empty, because the old results are cleared
        // before the new answer arrives on the looper.
        assertEquals(0, count(found));
        until(() -> count(found) > 0);
        row(found, 0).performClick();
        assertEquals(More_job.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendJobReachesFormSevenAndRefusesEmptyField() throws Exception {
        Send_job form = Robolectric.buildActivity(Send_job.class).setup().get();
        ((EditText) form.findViewById(R.id.txt_name)).setText("رضا");
        ((EditText) form.findViewById(R.id.address_company)).setText("تهران");
        ((EditText) form.findViewById(R.id.txt_email)).setText("reza@mail.example");
        ((EditText) form.findViewById(R.id.txt_phone)).setText("09120000000");
        ((EditText) form.findViewById(R.id.txt_content)).setText("استخدام کارشناس فروش");
        // Every field except the company name is filled, so the refusal names that field and no
        // dialog appears.
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(form.getString(R.string.please_insert_company_name), ((EditText) form.findViewById(R.id.txt_company)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) form.findViewById(R.id.txt_company)).setText("شرکت نمونه");
        form.findViewById(R.id.btn_send).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("پیام شما با موفقیت ارسال شد", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The newest entry is the first element of entries, and its keys are the form's numeric
        // field ids; for example, 4 holds the company and 9 the address.
        JSONObject entry = new JSONObject(read("https://app-site.example/wp-json/gf/v2/forms/7/entries")).getJSONArray("entries").getJSONObject(0);
        assertEquals("رضا", entry.getString("1"));
        assertEquals("شرکت نمونه", entry.getString("4"));
        assertEquals("تهران", entry.getString("9"));
        assertEquals("reza@mail.example", entry.getString("2"));
        assertEquals("09120000000", entry.getString("6"));
        assertEquals("استخدام کارشناس فروش", entry.getString("5"));
    }

    @Test
    public void sendJobFillsAndLocksLoggedInUsersEmailAndPhone() {
        Context app = RuntimeEnvironment.getApplication();
        // A token in the info preferences plus Hawk email and mobile values make the logged-in
        // state the form reads when it is created.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", "token-1").commit();
        // Hawk must be built before any put.
        Hawk.init(app).build();
        Hawk.put("useremail", "user@mail.example");
        Hawk.put("usermobile", "09121111111");
        Send_job form = Robolectric.buildActivity(Send_job.class).setup().get();
        EditText email = form.findViewById(R.id.txt_email);
        EditText phone = form.findViewById(R.id.txt_phone);
        assertEquals("user@mail.example", email.getText().toString());
        assertEquals("09121111111", phone.getText().toString());
        assertFalse(email.isEnabled());
        assertFalse(phone.isEnabled());
    }
}

/*
 * Tests the site forms. Each form activity is filled through its view ids, and a first send checks
 * the required-field error. A file is then picked through a faked activity result, and the final
 * send must bring a new alert dialog and leave the entry and the uploaded file readable on the
 * server. type, pick and sent are the shared steps and run in that order, because sent compares
 * against the content pick wrote. The About page test only checks the URL its WebView loaded.
 */
package com.altalor.app.Form;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.altalor.app.Activity.About_us;
import com.altalor.app.Activity.Site;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Before
    public void grantStorage() {
        // The read permission is granted on the shadow application before every test, ahead of any
        // file button press, for forms that check it before opening the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks a new file, holding "file <name>", through the form's file button. */
    static String pick(Activity form, String name) throws Exception {
        // The file goes into the app's cache directory with known content, so sent can later
        // compare the upload with "file " plus the name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), ("file " + name).getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.btn_file).performClick();
        // The button's chooser intent is answered with RESULT_OK and a file: URI, as a picker
        // would; receiveResult delivers it to the form's onActivityResult.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return name;
    }

    /** Sends, waits for the success dialog, then finds the entry and the file at the stand-in. */
    static void sent(Activity form, String formId, String name, String script, String file) throws Exception {
        // The latest dialog before sending is kept (null in a fresh test), so the wait can tell a
        // new dialog from one already shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btn_send).performClick();
        Site.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // The entry check only needs the sender's name to appear somewhere in the form's entries
        // JSON.
        assertTrue(Site.read("https://portal.example/wp-json/gf/v2/forms/" + formId + "/entries").contains(name));
        // The upload path is the script folder plus the file name, for example
        // uploadtarjome/order.pdf for the translation form.
        assertEquals("file " + file, Site.read("https://portal.example/wp-content/uploads/" + script + "/" + file));
    }

    @Test
    public void aboutShowsItsPage() {
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        assertEquals("https://www.vendor.example/app/about.html", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void translationOrderSendsTheFormAndTheFile() throws Exception {
        Send_translate form = Robolectric.buildActivity(Send_translate.class).setup().get();
        form.findViewById(R.id.btn_send).performClick();
        // An empty form is refused first, with the error on the name field.
        assertEquals(form.getString(R.string.please_insert_name), ((EditText) form.findViewById(R.id.txt_name)).getError().toString());
        type(form, R.id.txt_name, "translator-4");
        type(form, R.id.txt_email, "t4@mail.example");
        type(form, R.id.txt_phone, "09120000004");
        type(form, R.id.txt_unifield, "civil");
        ((Spinner) form.findViewById(R.id.spin_type)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spin_date)).setSelection(2);
        String file = pick(form, "order.pdf");
        sent(form, "4", "translator-4", "uploadtarjome", file);
    }

    @Test
    public void contactSendsSubjectAndMessage() throws Exception {
        Contact_us form = Robolectric.buildActivity(Contact_us.class).setup().get();
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(form.getString(R.string.please_insert_subject), ((EditText) form.findViewById(R.id.txt_subject)).getError().toString());
        type(form, R.id.txt_subject, "contact-subject-2");
        type(form, R.id.txt_content, "the message");
        form.findViewById(R.id.btn_send).performClick();
        // The contact form has no file. Success here is a Dialogmsg dialog together with the
        // activity finishing, and the message is then looked up as a pending post found by its
        // subject.
        Site.until(() -> ShadowDialog.getLatestDialog() instanceof Dialogmsg && form.isFinishing());
        assertTrue(Site.read("https://portal.example/wp-json/wp/v2/posts?status=pending&search=contact-subject-2").contains("the message"));
    }

    @Test
    public void articleVideoAndKahrobaFormsSendTheFieldsAndTheFile() throws Exception {
        // Each row holds the activity class, its form id and its upload folder; for example,
        // Send_video posts to form 8 and its file goes under uploadvideo.
        Object[][] forms = {{Send_article.class, "5", "uploadarticle"}, {Send_video.class, "8", "uploadvideo"}, {Send_kahroba.class, "3", "uploadkahroba"}};
        for (Object[] f : forms) {
            @SuppressWarnings("unchecked")
            Activity form = Robolectric.buildActivity((Class<? extends Activity>) f[0]).setup().get();
            String name = "sender-" + f[1];
            type(form, R.id.txt_name, name);
            type(form, R.id.txt_email, "s@mail.example");
            type(form, R.id.txt_phone, "09120000000");
            String file = pick(form, "upload-" + f[1] + ".pdf");
            // This send has everything except the title, so the refusal must name the title field.
            form.findViewById(R.id.btn_send).performClick();
            assertEquals(form.getString(R.string.please_insert_title), ((EditText) form.findViewById(R.id.txt_title)).getError().toString());
            type(form, R.id.txt_title, "title " + f[1]);
            sent(form, (String) f[1], name, (String) f[2], file);
        }
    }
}

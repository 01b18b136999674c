/*
 * Runs the user panel and the screens it opens through Robolectric against the test server, with a
 * newly registered, logged-in user for each test. Helpers open the panel and wait for its profile,
 * tap a button and check which screen replaced the panel, and read the profile straight from the
 * server. Each test follows one path: edit the profile, leave the panel while its request is held,
 * pick, crop, upload and delete a picture, or change the password.
 */
package com.altalor.app.User;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Shop_orderlist;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import static com.altalor.app.User.UserTestSupport.PROFILE;
import static com.altalor.app.User.UserTestSupport.call;
import static com.altalor.app.User.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the user panel shows the profile; edit it, upload and delete the picture, change the password. */
@RunWith(RobolectricTestRunner.class)
public class UserPanelTest {

    /**
     * The registered user's JSON; tests read its username, mobile, token and userid keys.
     */
    JSONObject user;

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test starts from a new user whose city is unset.
        user = UserTestSupport.register();
        UserTestSupport.login(user);
    }

    Userinfo panel() throws Exception {
        Userinfo panel = Robolectric.buildActivity(Userinfo.class).setup().get();
        // The username is filled only by the profile answer, so a match proves the request came
        // back.
        waitFor(() -> panel.txtUsername.getText().toString().equals(user.optString("username")));
        return panel;
    }

    /** Taps a panel button; answers the screen it opens in place of the panel. */
    static Intent tap(Userinfo panel, int id, Class<?> screen) {
        // Every panel button finishes the panel, so isFinishing is already true straight after the
        // click.
        panel.findViewById(id).performClick();
        assertTrue(panel.isFinishing());
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    String serverInfo(String key) throws Exception {
        // Reads the profile with the user's token, independent of any screen.
        return new JSONObject(call(PROFILE + "userinfo.php?token=" + user.getString("token"))).getJSONObject("info").getString(key);
    }

    @Test
    public void profileEditedIsShownAgain() throws Exception {
        Userinfo panel = panel();
        // The mobile comes from registration; the city was never set, so the server's "null" shows
        // as empty.
        assertEquals(user.getString("mobile"), panel.txtPhone.getText().toString());
        assertEquals("", panel.txtCity.getText().toString());

        Intent edit = tap(panel, com.altalor.app.R.id.btn_edit, Edit_user.class);
        // Edit_user gets the marker the panel sets, and the intent it starts later is replayed
        // below as a new panel's start intent.
        assertEquals("userinfo", edit.getStringExtra("activity"));
        Edit_user editUser = Robolectric.buildActivity(Edit_user.class, edit).setup().get();
        // Waits for the edit screen's own profile load before typing, so that answer cannot
        // overwrite the new values.
        waitFor(() -> editUser.usernameInput.getText().toString().equals(user.optString("username")));
        editUser.nameInput.setText("مریم احمدی");
        editUser.cityInput.setText("شیراز");
        editUser.emailInput.setText("maryam@mail.example");
        editUser.saveButton.performClick();
        waitFor(editUser::isFinishing);
        // Saving also updates the e-mail kept in Hawk.
        assertEquals("maryam@mail.example", Hawk.get("useremail"));
        Intent back = shadowOf(editUser).getNextStartedActivity();
        assertEquals(Userinfo.class.getName(), back.getComponent().getClassName());

        // A new panel shows the edited fields only if the server stored them.
        Userinfo again = Robolectric.buildActivity(Userinfo.class, back).setup().get();
        waitFor(() -> again.txtCity.getText().toString().equals("شیراز"));
        assertEquals("مریم احمدی", again.txtName.getText().toString());
        assertEquals("maryam@mail.example", again.txtEmail.getText().toString());
    }

    @Test
    public void panelLeftBeforeItsProfileComesIsLeftAlone() throws Exception {
        // the user has a picture, which the panel loads when the profile comes
        call(Base_url.url_upload + user.getString("token"), "image", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));

        // the profile is slow: its request waits in the queue until the user has tapped a button and the panel is gone
        RequestQueue queue = Request_volly.getinstans(RuntimeEnvironment.getApplication());
        // Set when Volley finishes the profile request, which it also does for a request cancelled
        // while still queued.
        AtomicBoolean finished = new AtomicBoolean();
        RequestQueue.RequestEventListener profile = (request, event) -> {
            if (request.getUrl().startsWith(Base_url.url_userinfo) && event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.set(true);
        };
        queue.addRequestEventListener(profile);
        // Stopping the queue keeps the profile request queued and unsent. The picture uploaded
        // above makes a delivered answer take the Glide branch.
        queue.stop();
        ActivityController<Userinfo> panel = Robolectric.buildActivity(Userinfo.class).setup();
        tap(panel.get(), com.altalor.app.R.id.btn_orders, Shop_orderlist.class);
        // The panel is destroyed, which cancels its tagged request, before the queue restarts and
        // lets that request finish.
        panel.pause().stop().destroy();
        queue.start();
        waitFor(finished::get);
        queue.removeRequestEventListener(profile);
    }

    /**
     * Robolectric's legacy graphics can't decode a file through ImageDecoder, which ImageView's
     * setImageURI uses from API 28; the picture is read with BitmapFactory instead.
     */
    @Implements(ImageView.class)
    public static class ShadowFileImageView extends ShadowView {
        /**
         * The ImageView this shadow is attached to.
         */
        @RealObject
        ImageView imageView;

        @Implementation
        protected void setImageURI(Uri uri) {
            // Takes the path straight from the URI, so it serves file URIs such as the one the
            // picker result below gives.
            imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    @Test
    @Config(shadows = ShadowFileImageView.class)
    public void uploadThePictureThenDeleteIt() throws Exception {
        Intent intent = tap(panel(), com.altalor.app.R.id.btn_image, Upload_img.class);
        Upload_img upload = Robolectric.buildActivity(Upload_img.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(upload);
        // Only write access is granted at first, and the picked file does not exist yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The picker answers with a picture that can't be read yet: the storage permission is asked first.
        upload.btn_select.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked URI points to a file that is written only after the permission request, so
        // the picture becomes readable only once access is granted.
        File picture = new File(upload.getCacheDir(), "picked.png");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Upload_img.RequestPermissionStorage, asked.requestCode);

        // An 80×60 black PNG, written now so that decoding after the grant finds it.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED; the callback is called by hand because
        // Robolectric does not answer permission requests itself.
        upload.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});

        // The cropper stand-in crops it and answers the cropped file.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop intent is run as a real activity, and its result is fed back as the system
        // would do.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertNotNull(upload.selectedBitmap);

        // the upload is sent only once the delete of the old picture has answered
        List<Request<?>> deletes = new ArrayList<>();
        List<Boolean> deleteAnswered = new ArrayList<>();
        // For each queued request, deletes are collected. When an upload is queued, it records
        // whether the first delete had its answer delivered. An upload with no delete before it
        // fails on get(0).
        RequestQueue.RequestEventListener order = (request, event) -> {
            if (event != RequestQueue.RequestEvent.REQUEST_QUEUED) return;
            if (request.getUrl().startsWith(Base_url.url_deleteimage)) deletes.add(request);
            if (request.getUrl().startsWith(Base_url.url_upload)) deleteAnswered.add(deletes.get(0).hasHadResponseDelivered());
        };
        Request_volly.getinstans(upload).addRequestEventListener(order);
        upload.btn_upload.performClick();
        waitFor(upload::isFinishing);
        Request_volly.getinstans(upload).removeRequestEventListener(order);
        // Exactly one upload was queued, and only after the delete had answered.
        assertEquals(List.of(true), deleteAnswered);
        String image = Hawk.get("userimage");
        // The new address holds the user's id followed by a dash, must match what the server
        // stores, and must serve non-empty content.
        assertTrue(image, image.startsWith("https://portal.example/wp-content/uploads/users/" + user.getString("userid") + "-"));
        assertEquals(image, serverInfo("image"));
        assertFalse(call(image).isEmpty());
        // After the upload, the screen hands back to the panel.
        assertEquals(Userinfo.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A second picture screen built from the same intent, as when the user returns to it.
        Upload_img again = Robolectric.buildActivity(Upload_img.class, intent).setup().get();
        again.btn_deleteimg.performClick();
        // Delete clears the local picture at once, before the server answers; the server's image
        // then turns back to the text "null".
        assertNull(Hawk.get("userimage"));
        waitFor(() -> {
            try {
                return serverInfo("image").equals("null");
            } catch (Exception e) {
                // A failing read ends the wait with an error instead of retrying.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void passwordChangedOnlyWhenRepeated() throws Exception {
        Intent intent = tap(panel(), com.altalor.app.R.id.btn_password, Newpassword.class);
        Newpassword newpassword = Robolectric.buildActivity(Newpassword.class, intent).setup().get();
        newpassword.password.setText("secret");
        // The repeat differs only by letter case, which counts as a mismatch: an error is set on
        // the repeat field and the screen stays.
        newpassword.re_password.setText("secreT");
        newpassword.button.performClick();
        assertNotNull(newpassword.re_password.getError());
        assertFalse(newpassword.isFinishing());

        newpassword.re_password.setText("secret");
        newpassword.button.performClick();
        waitFor(newpassword::isFinishing);
        // Only the matching pair is sent; logging in with the new password proves it was stored.
        assertEquals(Userinfo.class.getName(), shadowOf(newpassword).getNextStartedActivity().getComponent().getClassName());
        JSONObject login = new JSONObject(call(PROFILE + "login_email.php", "username", user.getString("username"), "password", "secret"));
        assertEquals("ok", login.getString("status"));
    }
}

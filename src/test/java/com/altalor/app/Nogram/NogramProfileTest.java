/*
 * Tests the profile hub as user 2: following and unfollowing user 4, the follower list, the own
 * profile's tabs and posts, and the add-post flow. It also checks that a post without a picture is
 * refused and that a private profile locks its posts. profile opens Nogram_profile for a user id
 * and starting tab and is reused by the chat and group tests. Following or unfollowing restarts
 * the profile, so each state is checked on the activity started next rather than on the one
 * clicked.
 */
package com.altalor.app.Nogram;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.User.Edit_user;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the profile hub of ali (2) and of others, its tabs, and adding a post. */
@RunWith(RobolectricTestRunner.class)
public class NogramProfileTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    @Before
    public void setUp() {
        Nogram.login("2", "ali");
    }

    /**
     * tab is passed as tab_id, a string index into the profile's tabs.
     */
    static Nogram_profile profile(String userId, String tab) {
        Intent intent = new Intent().putExtra("userid", userId).putExtra("tab_id", tab);
        return Nogram.open(Nogram_profile.class, intent);
    }

    @Test
    public void followsReadsFollowersAndUnfollowsAnotherUser() throws Exception {
        Nogram_profile reza = profile("4", "1");
        // Waiting for followButton lets the load finish before the name and tabs are read.
        until(() -> reza.followButton.getVisibility() == View.VISIBLE);
        assertEquals("reza", reza.usernameText.getText().toString());
        assertEquals(reza.getString(R.string.follow), reza.followButton.getText().toString());
        // Another user's profile has 3 tabs, while the own profile has 4.
        assertEquals(3, reza.tabLayout.getTabCount());

        reza.followButton.performClick();
        Intent again = shadowOf(reza).getNextStartedActivity();
        Nogram_profile followed = Nogram.open(Nogram_profile.class, again);
        until(() -> followed.followButton.getText().toString().equals(followed.getString(R.string.unfollow)));
        // After following, user 4 has exactly one follower.
        assertEquals("1", followed.followerCountText.getText().toString());

        followed.followerCountText.performClick();
        Nogram_followers followers = Nogram.open(Nogram_followers.class, shadowOf(followed).getNextStartedActivity());
        RecyclerView list = followers.findViewById(R.id.recyclerusers);
        until(() -> count(list) == 1);

        // Clicking again unfollows, and the restarted profile shows the follow text.
        followed.followButton.performClick();
        Nogram_profile unfollowed = Nogram.open(Nogram_profile.class, shadowOf(followed).getNextStartedActivity());
        until(() -> unfollowed.followButton.getText().toString().equals(unfollowed.getString(R.string.follow)));
    }

    @Test
    public void ownProfileShowsTabsPostsAndAddsAPost() throws Exception {
        Nogram_profile me = profile("2", "1");
        until(() -> me.tabLayout.getTabCount() == 4);
        RecyclerView posts = me.findViewById(R.id.recyclerimage);
        until(() -> count(posts) >= 2);
        // Only the own profile is expected to show the edit button.
        assertEquals(View.VISIBLE, me.findViewById(R.id.float_editprofile).getVisibility());
        me.findViewById(R.id.float_editprofile).performClick();
        assertEquals(Edit_user.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.float_addimage).performClick();
        Intent add = shadowOf(me).getNextStartedActivity();
        assertEquals(Nogram_add_image.class.getName(), add.getComponent().getClassName());

        Nogram_add_image adding = Nogram.open(Nogram_add_image.class, add);
        // Calls the picker callback directly with a file Uri of the test picture.
        adding.onActivityResult(Nogram_add_image.RequestImage, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Nogram.picture()))));
        ((EditText) adding.findViewById(R.id.txt_content)).setText("نقشه طبقه اول");
        adding.findViewById(R.id.btn_send).performClick();
        until(adding::isFinishing);
        Intent back = shadowOf(adding).getNextStartedActivity();
        assertEquals(Nogram_profile.class.getName(), back.getComponent().getClassName());
        // The screen returns to the profile's tab 1, and the server list of user 2's images holds
        // the new caption.
        assertEquals("1", back.getStringExtra("tab_id"));
        assertTrue(Nogram.get("https://api.example/app/club/getmyimages.php?userid=2").contains("نقشه طبقه اول"));
    }

    @Test
    public void addPostWithoutPictureIsRefused() {
        // Storage permission is granted so the click reaches the picture check, which shows the
        // please_select_post toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Nogram_add_image adding = Nogram.open(Nogram_add_image.class, new Intent());
        adding.findViewById(R.id.btn_send).performClick();
        assertEquals(adding.getString(R.string.please_select_post), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(adding).getNextStartedActivity());
    }

    @Test
    public void privateProfileLocksItsPosts() throws Exception {
        // User 3's profile is private to user 2, so the lock icon appears and the message button
        // stays hidden.
        Nogram_profile sara = profile("3", "1");
        until(() -> sara.followButton.getVisibility() == View.VISIBLE);
        until(() -> sara.findViewById(R.id.icon_lock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sara.messageButton.getVisibility());
    }
}

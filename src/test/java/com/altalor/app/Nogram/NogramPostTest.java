/*
 * Drives the post screen and the feed against the test servers, using the Nogram helpers to log
 * in, open screens and poll until answers land. Each screen opened through Nogram.open is closed
 * again in tearDown. The like test ends with the like count it started with. The delete test works
 * only on a post it uploads itself.
 */
package com.altalor.app.Nogram;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.altalor.app.Dialog.Dialog_report;
import com.altalor.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: a post with its likes and comments, and the feed of followed users. */
@RunWith(RobolectricTestRunner.class)
public class NogramPostTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    /**
     * Opens the post with the given id as if it were tapped in a list; only id and userid vary,
     * while the picture, date, time and type extras are fixed.
     */
    static Nogram_post open(String id, String owner) {
        Intent intent = new Intent().putExtra("id", id).putExtra("userid", owner)
                .putExtra("image", "https://portal.example/wp-content/uploads/post2.png")
                .putExtra("date", "2024/05/04").putExtra("time", "17:40").putExtra("type", "image");
        return Nogram.open(Nogram_post.class, intent);
    }

    @Test
    public void likesCommentsAndRepliesOnAnotherUsersPost() throws Exception {
        Nogram.login("4", "reza");
        Nogram_post first = open("3", "3");
        // A comment adapter being set is taken as the sign that the post's data has loaded.
        until(() -> first.commentList.getAdapter() != null);
        assertEquals("0", first.likeCountText.getText().toString());
        first.likeIcon.performClick();
        // A fresh screen is opened so the count is read back from the server, not from the screen
        // that was tapped.
        Nogram_post liked = open("3", "3");
        until(() -> liked.commentList.getAdapter() != null);
        assertEquals("1", liked.likeCountText.getText().toString());
        assertTrue(liked.isLiked);
        liked.likeIcon.performClick();
        Nogram_post post = open("3", "3");
        until(() -> post.commentList.getAdapter() != null);
        assertEquals("0", post.likeCountText.getText().toString());

        post.commentInput.setText("نمای زیبایی است");
        post.sendLayout.performClick();
        until(() -> post.comments.size() == 1);
        // The reply icon on the first comment's row fills the input with "@" and the commenter's
        // name, and a message sent with that prefix lands in replies.
        Nogram.row(post.commentList, 0).findViewById(R.id.icon_reply).performClick();
        until(() -> post.commentInput.getText().toString().equals("@reza"));
        post.commentInput.setText("@reza و نورپردازی");
        post.sendLayout.performClick();
        until(() -> post.replies.size() == 1);

        post.reportIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_report);
    }

    @Test
    public void ownerDeletesThePost() throws Exception {
        Nogram.login("2", "ali");
        // A post uploaded here is the one deleted, so the seed posts stay for other tests.
        String id = Nogram.upload("2", "temp");

        Nogram_post post = open(id, "2");
        post.reportIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On the owner's own post the report icon opens a confirm dialog; after its positive
        // button and an idle looper, the screen has moved on to the profile.
        shadowOf(getMainLooper()).idle();
        assertEquals(Nogram_profile.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Polls the server's list of user 2's images until the id is gone; a failed fetch counts
        // as not yet.
        until(() -> {
            try {
                return !Nogram.get("https://api.example/app/club/getmyimages.php?userid=2").contains("\"id\":\"" + id + "\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void feedShowsOwnAndFollowedPostsOnly() throws Exception {
        // User 4 asks to follow user 2 over its own socket. The Check_follow answer shows the
        // follow is recorded before the feed is opened.
        Nogram.Peer reza = new Nogram.Peer("4", "Check_follow");
        reza.socket.emit("Requestfollower", "4", "2");
        reza.socket.emit("Checkfollow", "4", "2");
        until(() -> reza.got("Check_follow"));

        Nogram.login("4", "reza");
        Nogram_images feed = Nogram.open(Nogram_images.class, new Intent());
        until(() -> count(feed.recyclerimage) >= 2);
        // Only posts by the followed user and by the user himself may appear, and none by the
        // unfollowed user 3.
        assertTrue(feed.data.stream().allMatch(p -> p.getUserid().equals("2") || p.getUserid().equals("4")));
        assertFalse(feed.data.stream().anyMatch(p -> p.getUserid().equals("3")));
        reza.socket.emit("Deletefollowing", "4", "2");
    }
}

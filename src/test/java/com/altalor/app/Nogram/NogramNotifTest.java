/*
 * Checks the notifications screen: its comment, like and follow-request pages fill from the
 * server, and each tab's badge matches its page's row count. open picks the starting tab through
 * tab_id, list finds a page's RecyclerView by fragment class, and badge reads the text from a
 * tab's custom view.
 */
package com.altalor.app.Nogram;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Nogram.Fragment.Nogram_fragment_comments;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_follow_request;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_likes;
import com.altalor.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the notifications of comments, likes and follow requests, with their tab badges. */
@RunWith(RobolectricTestRunner.class)
public class NogramNotifTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    static Nogram_notif open(String tab) {
        return Nogram.open(Nogram_notif.class, new Intent().putExtra("tab_id", tab));
    }

    static RecyclerView list(Nogram_notif notif, Class<?> page) {
        Fragment f = notif.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        return f.getView().findViewById(R.id.recyclerusers);
    }

    /**
     * Returns an empty string when the tab has no custom view, so a missing badge fails the
     * equality check instead of throwing.
     */
    static String badge(Nogram_notif notif, int tab) {
        View v = notif.tabLayout.getTabAt(tab).getCustomView();
        return v == null ? "" : ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void showsCommentsAndLikesWithBadges() throws Exception {
        Nogram.login("2", "ali");
        Nogram_notif notif = open("0");
        RecyclerView comments = list(notif, Nogram_fragment_comments.class);
        RecyclerView likes = list(notif, Nogram_fragment_likes.class);
        // Both pages load independently, so the test waits until each has a row before comparing
        // the likes badge on tab 1.
        until(() -> count(comments) >= 1 && count(likes) >= 1);
        assertEquals(String.valueOf(count(likes)), badge(notif, 1));
    }

    @Test
    public void acceptsAFollowRequest() throws Exception {
        // User 4 asks to follow user 3 and queries the state; the Check_follow reply shows the
        // request is stored before user 3 logs in.
        Nogram.Peer reza = new Nogram.Peer("4", "Check_follow");
        reza.socket.emit("Requestfollower", "4", "3");
        reza.socket.emit("Checkfollow", "4", "3");
        until(() -> reza.got("Check_follow"));

        Nogram.login("3", "sara");
        Nogram_notif notif = open("2");
        RecyclerView requests = list(notif, Nogram_fragment_follow_request.class);
        until(() -> count(requests) >= 1);
        assertEquals(String.valueOf(count(requests)), badge(notif, 2));
        Nogram.row(requests, 0).findViewById(R.id.btn_accept).performClick();
        // Accepting restarts Nogram_notif.
        assertEquals(Nogram_notif.class.getName(), shadowOf(notif).getNextStartedActivity().getComponent().getClassName());

        // Earlier Check_follow replies are cleared, then the state is polled until a reply reports
        // checkfollow "true".
        reza.got.clear();
        until(() -> {
            if (reza.got.isEmpty()) {
                reza.socket.emit("Checkfollow", "4", "3");
                return false;
            }
            return ((JSONObject) reza.got.remove(0)[1]).optString("checkfollow").equals("true");
        });
        // Emitted without waiting, to undo the follow for later runs.
        reza.socket.emit("Deletefollowing", "4", "3");
    }
}

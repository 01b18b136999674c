/*
 * Checks that text shared from another app into the chat list lands in the conversation the user
 * taps. setUp logs in user 2 and seeds one private chat and one group, so the list shows exactly
 * two rows. open starts the list with the share intent, taps the wanted row and waits for the list
 * to finish, and has scans a cursor for the shared text. The test sends to the private chat first,
 * then to the group.
 */
package com.altalor.app.Nogram;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.altalor.app.Nogram.Helper.Database_Chat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: text shared from another app (ACTION_SEND) goes to a chat or a group of ali (2). */
@RunWith(RobolectricTestRunner.class)
public class NogramShareTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    Database_Chat db;
    /**
     * The "message/plain" type must match a filter that makes queryIntentActivities find
     * Nogram_listchat in the test below.
     */
    Intent share = new Intent(Intent.ACTION_SEND).setType("message/plain").putExtra(Intent.EXTRA_TEXT, "متن اشتراکی");

    @Before
    public void setUp() {
        Nogram.login("2", "ali");
        db = new Database_Chat(RuntimeEnvironment.getApplication());
        // The seed uses the literal string "null" for empty fields, which is also what the test
        // later expects back for userimage.
        db.add_chat("900", "3", "2", "سلام", "null", "null", "null", "null", "null", "null", "2024/05/06", "10:00",
                "5", "true", "2_3", "sara", "null", "null", "text", "null");
        db.create_group("1", "omran_group", "گروه عمران", "گفتگوی دانشجویان عمران", "null", "0", "عمران", "2",
                "https://nogram.example/jointo/omran_group");
        db.add_chatgroup("901", "3", "1", "درود", "null", "null", "null", "null", "null", "null", "2024/05/06", "10:01",
                "6", "true", "گروه عمران", "null", "sara", "null", "text", "null");
    }

    Nogram_listchat open(String token) throws Exception {
        Nogram_listchat list = Nogram.open(Nogram_listchat.class, share);
        until(() -> count(list.recyclerlist) == 2);
        // Relies on there being exactly two rows: any token that row 0 does not carry selects row
        // 1.
        int row = list.data.get(0).getUsertoken().equals(token) ? 0 : 1;
        Nogram.row(list.recyclerlist, row).performClick();
        // The test waits for the list to finish before checking the database, so each open is over
        // before the next one starts.
        until(list::isFinishing);
        return list;
    }

    static boolean has(Cursor c, String text) {
        boolean found = false;
        // Scans every row rather than stopping at the first hit. The cursor is closed here, so
        // each call needs a fresh query, which is why the callers query again on every poll.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) found |= text.equals(c.getString(c.getColumnIndex("message")));
        c.close();
        return found;
    }

    @Test
    public void sharedTextGoesToTheTappedChatAndGroup() throws Exception {
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
        // Fails if the app stops offering Nogram_listchat as a target for this share intent.
        assertTrue(targets.stream().anyMatch(t -> t.activityInfo.name.equals(Nogram_listchat.class.getName())));

        Nogram.Peer sara = new Nogram.Peer("3", "Receivechat");
        open("2_3");
        until(() -> has(db.get_chat("3"), "متن اشتراکی"));
        // The chat-list row for conversation "2_3" must still carry the peer's name and the seeded
        // "null" image after the shared message is added.
        Cursor c = db.get_listchat("2_3");
        c.moveToLast();
        assertEquals("sara", c.getString(c.getColumnIndex("username")));
        assertEquals("null", c.getString(c.getColumnIndex("userimage")));
        c.close();
        // Shows that the text also went out over the socket to peer 3, not only into the local
        // database.
        until(() -> sara.got("Receivechat"));

        open("group");
        // Group messages are stored apart from private ones, so this reads get_chatgroup for group
        // 1.
        until(() -> has(db.get_chatgroup("1"), "متن اشتراکی"));
    }
}

/*
 * Drives the one-to-one chat screen as user 2 against peer 3, whose own socket both emits events
 * into the conversation and records what reaches it. Each test opens Nogram_chat through open with
 * an intent naming the peer, then acts on its views or calls onActivityResult directly. It then
 * waits with until for the messages list, a row view or the peer's got log to change, because
 * sends, replies and uploads complete asynchronously. setUp logs in and builds a fresh peer before
 * every test, and tearDown closes after it. Rows written with Database_Chat before open are what
 * the screen loads when it starts.
 */
package com.altalor.app.Nogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Dialog.Dialogcopy;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_listchat;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: ali (2) chats with sara (3), who is on the chat stand-in through her own socket. */
@RunWith(RobolectricTestRunner.class)
public class NogramChatTest {

    /**
     * Runs after every test, even a failing one, so close is reached before the next setUp logs in
     * again.
     */
    @After
    public void tearDown() {
        Nogram.close();
    }

    /**
     * Peer for user id 3, rebuilt in every setUp; its socket emits events as that user and its got
     * log collects what arrives, with the event name at index 0 and the payload at index 1.
     */
    Nogram.Peer sara;

    @Before
    public void setUp() throws Exception {
        Nogram.login("2", "ali");
        // Every media source reports a 2000 ms duration and no preparation delay, so the voice
        // test can play a clip to its end by idling the main looper for 3 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The names after the id are the events this peer's got log is later checked for: a
        // delivered message and a deletion.
        sara = new Nogram.Peer("3", "Receivechat", "Delete_message");
    }

    /**
     * Opens the chat with user 3; profile picks how the screen is entered ("my" for a plain chat,
     * "shareimage" to share the file passed as urlmsg), and image is the string "null", not a
     * missing extra.
     */
    Nogram_chat open(String profile, String file) {
        Intent intent = new Intent().putExtra("userid", "3").putExtra("username", "sara").putExtra("image", "null")
                .putExtra("profile", profile).putExtra("urlmsg", file);
        return Nogram.open(Nogram_chat.class, intent);
    }

    /**
     * Newest message in the screen's list; it throws on an empty list, so callers use it only
     * after the screen has loaded or sent something.
     */
    Datamodel_nogram_chat last(Nogram_chat chat) {
        return chat.messages.get(chat.messages.size() - 1);
    }

    @Test
    public void sendsReceivesTypesAndSees() throws Exception {
        Nogram_chat chat = open("my", null);
        chat.inputEdit.setText("سلام سارا");
        chat.sendLayout.performClick();
        // A sent message turns to seen "false" once the server accepts it, and only then holds a
        // real idchat, which the next line checks is no longer the string "null".
        until(() -> last(chat).getSeen().equals("false"));
        assertNotEquals("null", last(chat).getIdchat());
        until(() -> sara.got("Receivechat"));

        // User 3 reports typing to user 2, and the screen shows the typing text in statusView.
        sara.socket.emit("Istype", "3", "2", "type");
        until(() -> chat.statusView.getText().toString().contains("در حال نوشتن"));
        // Arguments in order: chat key 2_3, date, time, a fourth value, sender 3, receiver 2, the
        // text, six null media fields and the type "text".
        sara.socket.emit("Sendchat", "2_3", "2024/05/06", "10:00", "1", "3", "2", "سلام علی", null, null, null, null, null, null, "text");
        until(() -> last(chat).getSender().equals("3"));
        assertEquals("سلام علی", last(chat).getMessage());

        // sara reads the chat: ali's sent message gets the second tick
        sara.socket.emit("Chatseen", "2", "3");
        // anyMatch is used because the peer's reply, not ali's message, is now last in the list.
        until(() -> chat.messages.stream().anyMatch(m -> m.getSender().equals("2") && m.getSeen().equals("true")));
    }

    @Test
    public void sendsFileImageAndVoice() throws Exception {
        File pdf = File.createTempFile("notes", ".pdf");
        // The sample PDF is copied to a temp file so the picker result can carry a file Uri that
        // the screen reads.
        Files.copy(Paths.get("stubs/server/data/media/sample.pdf"), pdf.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Nogram_chat chat = open("my", null);
        // Calls the picker callback directly with the screen's file request code, skipping any
        // chooser.
        chat.onActivityResult(Nogram_chat.RequestPermissionFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // A file row first has url "null" and gets its server url after the upload, so the wait
        // covers both the type and the url.
        until(() -> last(chat).getType().equals("file") && !last(chat).getUrl().equals("null"));
        // Downloads the uploaded file and checks that it still starts with the PDF header.
        assertTrue(Nogram.get(last(chat).getUrl()).startsWith("%PDF"));

        // a shared picture, after the confirmation
        Nogram_chat shared = open("shareimage", Nogram.picture());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the confirmation dialog starts the picture upload, and like a
        // file the row is awaited until its url is filled.
        until(() -> last(shared).getType().equals("image") && !last(shared).getUrl().equals("null"));

        // hold to record, release to send
        View record = shared.recordLayout;
        // ACTION_DOWN starts recording to shared.audioPath, and the 2048 zero bytes written before
        // release give that file content for the send step.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.write(Paths.get(shared.audioPath), new byte[2048]);
        // ACTION_UP ends the recording and sends it as a voice message.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        until(() -> last(shared).getType().equals("voice") && !last(shared).getUrl().equals("null"));
        // Beyond the local row, the peer must receive a payload whose JSON carries type voice.
        until(() -> sara.got.stream().anyMatch(a -> a[1].toString().contains("\"type\":\"voice\"")));

        // the voice row plays, and keeps its seek bar and time when it is over
        int voice = shared.messages.size() - 1;
        // Waits until the voice row is laid out and bound with its play icon showing before
        // touching it.
        until(() -> Nogram.row(shared.chatList, voice).findViewById(R.id.icon_play).getVisibility() == View.VISIBLE);
        View row = Nogram.row(shared.chatList, voice);
        row.findViewById(R.id.icon_play).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_pause).getVisibility());
        // Three seconds passes the 2000 ms duration from setUp, so playback completes and the row
        // returns to its play icon.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_play).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.seekbar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_voice).getVisibility());
    }

    @Test
    public void messageMenuDeletesForBoth() throws Exception {
        Nogram_chat chat = open("my", null);
        chat.inputEdit.setText("پیام اشتباه");
        chat.sendLayout.performClick();
        until(() -> last(chat).getSeen().equals("false"));
        // Saved before deleting because the peer's Delete_message event must carry this exact id.
        String id = last(chat).getIdchat();
        int before = chat.messages.size();

        // A long press on the bubble opens the Dialogcopy message menu.
        Nogram.row(chat.chatList, before - 1).findViewById(R.id.lyr_chat).performLongClick();
        Dialogcopy menu = (Dialogcopy) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.lyr_delete).performClick();
        // The row leaves the local list at once, while the peer's notice arrives later.
        assertEquals(before - 1, chat.messages.size());
        until(() -> sara.got.stream().anyMatch(a -> a[0].equals("Delete_message") && a[1].equals(id)));
    }

    @Test
    public void peerDeletesTwoMessagesInARow() throws Exception {
        Nogram_chat chat = open("my", null);
        chat.inputEdit.setText("سلام");
        chat.sendLayout.performClick();
        // Waits until the first message reaches the peer, so the chat exists on both sides before
        // the replies.
        until(() -> sara.got("Receivechat"));
        for (String text : new String[]{"یک", "دو"}) {
            sara.socket.emit("Sendchat", "2_3", "2024/05/06", "10:00", "1", "3", "2", text, null, null, null, null, null, null, "text");
            // Each reply is awaited before the next, so both sit in the list in order.
            until(() -> last(chat).getMessage().equals(text));
        }
        int before = chat.messages.size();
        // The two newest entries are the peer's replies, deleted back to back with no wait between
        // them; the final wait checks that both are gone.
        String first = chat.messages.get(before - 2).getIdchat(), second = last(chat).getIdchat();
        sara.socket.emit("Deletemessage", first, "2");
        sara.socket.emit("Deletemessage", second, "2");
        until(() -> chat.messages.size() == before - 2);
    }

    @Test
    public void forwardLeavesTheChatSending() throws Exception {
        // ali follows reza, who is then offered as a forward target
        Nogram.Peer reza = new Nogram.Peer("4", "Request_follower");
        reza.socket.emit("Requestfollower", "2", "4");
        // The Request_follower reply to the peer shows the follow was handled before the chat
        // opens.
        until(() -> reza.got("Request_follower"));
        Nogram_chat chat = open("my", null);
        chat.inputEdit.setText("برای رضا");
        chat.sendLayout.performClick();
        until(() -> last(chat).getSeen().equals("false"));

        Nogram.row(chat.chatList, chat.messages.size() - 1).findViewById(R.id.lyr_chat).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyr_forward).performClick();
        Dialog forward = ShadowDialog.getLatestDialog();
        RecyclerView targets = forward.findViewById(R.id.recyclerusers);
        // User 4 is the only user followed, so the forward list has exactly one row.
        until(() -> Nogram.count(targets) == 1);
        Nogram.row(targets, 0).performClick();
        // Tapping the target forwards the message and closes the dialog.
        until(() -> !forward.isShowing());

        // A message typed after forwarding must still reach user 3, which shows the screen can
        // still send.
        chat.inputEdit.setText("بعد از ارسال");
        chat.sendLayout.performClick();
        until(() -> sara.got.stream().anyMatch(a -> a[1].toString().contains("بعد از ارسال")));
    }

    @Test
    public void pendingMessageIsSentWhenTheChatOpens() throws Exception {
        // stored while offline: idchat and seen "null"
        new Database_Chat(RuntimeEnvironment.getApplication()).add_chat(
                "null", "2", "3", "از قبل", "null", "null", "null", "null", "null", "null", "null", "null",
                "123", "null", "2_3", "sara", "null", "null", "text", "null");
        // Opening the chat sends the stored message: it turns to seen "false" once accepted and
        // reaches the peer as a JSONObject payload.
        Nogram_chat chat = open("my", null);
        until(() -> chat.messages.stream().anyMatch(m -> m.getMessage().equals("از قبل") && m.getSeen().equals("false")));
        until(() -> sara.got.stream().anyMatch(a -> a[1] instanceof JSONObject && a[1].toString().contains("از قبل")));
    }

    @Test
    public void chatListShowsUnreadCounts() throws Exception {
        // Two unread messages from user 3 to user 2, both seen "false", in the same chat 2_3.
        Database_Chat db = new Database_Chat(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"801", "802"})
            db.add_chat(id, "3", "2", "پیام " + id, "null", "null", "null", "null", "null", "null", "2024/05/06", "10:00",
                    id, "false", "2_3", "sara", "null", "null", "text", "null");
        // Opens user 2's profile on tab 3, the tab that holds the chat list fragment.
        Nogram_profile me = NogramProfileTest.profile("2", "3");
        until(() -> me.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Nogram_fragment_listchat && f.getView() != null));
        RecyclerView list = me.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Nogram_fragment_listchat)
                .findFirst().get().getView().findViewById(R.id.recyclerchat);
        // Both messages belong to one chat, so the list has a single row whose unread count is 2.
        until(() -> Nogram.count(list) == 1);
        assertEquals("2", ((TextView) Nogram.row(list, 0).findViewById(R.id.txt_count)).getText().toString());
    }
}

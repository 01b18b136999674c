/*
 * Exercises group features as user 2. It covers creating a group through the form, chatting in it,
 * its info screen with the members page, and the groups tab of the own profile. It also covers
 * leaving the group, joining by a copied link, and refusal of a taken id name. fill is shared by
 * two tests and returns the form right after the create click, leaving each test to wait for
 * finishing or for an error dialog. Lists held by fragments are read through ReflectionHelpers by
 * the field name groups. Server-side member counts are polled through a peer socket.
 */
package com.altalor.app.Nogram;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_group;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_groupusers;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.altalor.app.Nogram.Nogram.count;
import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: ali (2) creates a group, chats in it, sees it with its members and count, and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class NogramGroupTest {

    /**
     * Runs after every test so close is reached before the next setUp logs in.
     */
    @After
    public void tearDown() {
        Nogram.close();
    }

    @Before
    public void setUp() {
        Nogram.login("2", "ali");
    }

    /**
     * Fills every field of a new group form and submits it; category is a spinner position, and
     * the title check confirms the form opened with the create_group title.
     */
    static Nogram_create_group fill(String idname, int category) {
        Nogram_create_group create = Nogram.open(Nogram_create_group.class, new Intent());
        assertEquals(create.getString(R.string.create_group), create.titleText.getText().toString());
        create.idNameInput.setText(idname);
        create.nameInput.setText("گروه سازه");
        create.descInput.setText("گفتگوی سازه");
        create.categorySpinner.setSelection(category);
        create.createButton.performClick();
        return create;
    }

    @Test
    public void createsChatsListsAndLeavesAGroup() throws Exception {
        // The nanoTime suffix gives each run a new id name, because a taken one is refused as in
        // takenIdnameIsRefused.
        Nogram_create_group create = fill("saze_" + System.nanoTime() % 100000, 3);
        until(create::isFinishing);
        // On success the form finishes and starts the group chat, whose userid extra is the new
        // group id.
        Intent chatIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(Nogram_chat_group.class.getName(), chatIntent.getComponent().getClassName());
        String groupId = chatIntent.getStringExtra("userid");
        // The new group's info is stored locally once, so the cursor holds exactly one row.
        Cursor info = new Database_Chat(RuntimeEnvironment.getApplication()).get_groupinfo(groupId);
        assertEquals(1, info.getCount());

        Nogram_chat_group chat = Nogram.open(Nogram_chat_group.class, chatIntent);
        // The first message is the note that the group was created.
        assertTrue(chat.messages.get(0).getMessage().contains("ایجاد شد"));
        chat.inputEditText.setText("سلام گروه");
        chat.sendLayout.performClick();
        Datamodel_nogram_chat sent = chat.messages.get(chat.messages.size() - 1);
        // sent is read right after the click, so the local row exists before the server answers;
        // group messages are awaited until seen "true", unlike one-to-one chats, which stop at
        // "false".
        until(() -> sent.getSeen().equals("true"));
        assertNotEquals("null", sent.getIdchat());

        Intent infoIntent = new Intent().putExtra("groupid", groupId).putExtra("count", "1").putExtra("name", "گروه سازه")
                .putExtra("image", "null").putExtra("type", "editgroup");
        // The editgroup type opens the info screen with 3 tabs on the members page, index 2.
        Nogram_group_info groupInfo = Nogram.open(Nogram_group_info.class, infoIntent);
        assertEquals(3, groupInfo.tablayout.getTabCount());
        assertEquals(2, groupInfo.vewpager.getCurrentItem());
        until(() -> groupInfo.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Nogram_fragment_groupusers));
        Fragment users = groupInfo.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Nogram_fragment_groupusers).findFirst().get();
        RecyclerView members = users.getView().findViewById(R.id.recyclerchat);
        // The creator is the only member.
        until(() -> count(members) == 1);

        // the groups tab of the own profile, with the member count the server tells
        Nogram_profile me = NogramProfileTest.profile("2", "2");
        until(() -> me.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Nogram_fragment_group));
        Fragment tab = me.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Nogram_fragment_group).findFirst().get();
        // Polls the fragment's groups field until the new group appears with the member count of 1
        // the server reports.
        until(() -> {
            List<Datamodel_nogram_listchatgroup> groups = ReflectionHelpers.getField(tab, "groups");
            return groups.stream().anyMatch(g -> g.getIdgroup().equals(groupId) && "1".equals(g.getUsercount()));
        });

        RecyclerView list = tab.getView().findViewById(R.id.recyclerchat);
        List<Datamodel_nogram_listchatgroup> groups = ReflectionHelpers.getField(tab, "groups");
        int row = groups.indexOf(groups.stream().filter(g -> g.getIdgroup().equals(groupId)).findFirst().get());
        // A long press and the confirmation button leave the group.
        Nogram.row(list, row).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Peer 3 asks for the count over its own socket: each check with an empty log sends
        // Countusergroup again, and each reply is removed once read. The loop therefore ends only
        // on a reply of 0 members, and optInt's -1 default keeps a reply without a count from
        // passing.
        Nogram.Peer sara = new Nogram.Peer("3", "Count_usergroup");
        until(() -> {
            if (sara.got.isEmpty()) {
                sara.socket.emit("Countusergroup", groupId);
                return false;
            }
            int n = ((JSONObject) sara.got.remove(0)[1]).optInt("count", -1);
            return n == 0;
        });
    }

    @Test
    public void linkCopiedFromGroupInfoJoinsFromAChat() throws Exception {
        // Logs in again as user 4, replacing the setUp login, to view group 1 as a search result.
        Nogram.login("4", "reza");
        Intent infoIntent = new Intent().putExtra("groupid", "1").putExtra("count", "2").putExtra("name", "گروه عمران")
                .putExtra("image", "null").putExtra("type", "search");
        Nogram_group_info groupInfo = Nogram.open(Nogram_group_info.class, infoIntent);
        until(() -> groupInfo.txt_idname.getText().toString().equals("@omran_group"));
        // Tapping the id name copies the group link to the clipboard, which the next lines read
        // back.
        groupInfo.txt_idname.performClick();
        ClipboardManager clipboard = (ClipboardManager) groupInfo.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

        // The link is sent as a plain message to user 2.
        Nogram_chat chat = Nogram.open(Nogram_chat.class, new Intent().putExtra("userid", "2").putExtra("username", "ali")
                .putExtra("image", "null").putExtra("profile", "my"));
        chat.inputEdit.setText(link);
        chat.sendLayout.performClick();
        int sent = chat.messages.size() - 1;
        until(() -> chat.messages.get(sent).getSeen().equals("false"));
        TextView message = Nogram.row(chat.chatList, sent).findViewById(R.id.msg_chat_send);
        // The sent text must render exactly one ClickableSpan; clicking it finishes the chat and
        // starts the group chat for group 1.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(message);
        until(chat::isFinishing);
        Intent joined = shadowOf(chat).getNextStartedActivity();
        assertEquals(Nogram_chat_group.class.getName(), joined.getComponent().getClassName());
        assertEquals("1", joined.getStringExtra("userid"));
    }

    @Test
    public void takenIdnameIsRefused() throws Exception {
        // the first category is a real one, so the form reaches the server
        Nogram_create_group create = fill("omran_group", 0);
        // omran_group already exists, so the server answers with a Dialogmsg naming it and the
        // form stays open.
        until(() -> ShadowDialog.getLatestDialog() instanceof Dialogmsg);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertTrue(text.getText().toString().contains("omran_group"));
        assertEquals(false, create.isFinishing());
    }
}

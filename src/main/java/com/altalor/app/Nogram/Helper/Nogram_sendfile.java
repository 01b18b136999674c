/*
 * Reuses the group twin's whole send flow and swaps only what differs in a private chat. The
 * constructor sets the token, the upload scripts and the receiver field, storeChat writes the
 * private row, and emitSavedChat routes into check_sendfinish. Every send path, text or finished
 * upload, ends in the three-argument check_sendfinish, which reads the stored row back by peer and
 * militime and emits it. The row must therefore be stored before that call, or nothing goes out.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Nogram.Adapter.Adapter_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Socket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Sends text and media messages in a private chat. Storing, showing and uploading are those of
 * the group twin Nogram_sendfile_group; here the row goes to the private table with the room
 * token, the file to uploadfile.php / uploadimage.php, and the message out as "Sendchat" (text)
 * or "Sendfile" (media). The server answers "Receiveme" {id, militime, url}, which Nogram_chat
 * applies.
 */
public class Nogram_sendfile extends Nogram_sendfile_group {

    /**
     * Kept here because storeChat needs them after the twin's constructor has run.
     */
    String roomId, peerName, image;

    /**
     * pendingForward is passed on to the group twin, which ignores its counterpart.
     */
    public Nogram_sendfile(Context context, TextView replyUserView, EmojiconEditText inputEdit, RelativeLayout replyLayout,
                           String myId, String peerId, String replyMsg, String replyId, String replyUser, String replyType,
                           String roomId, String peerName, String image, String pendingForward, Datamodel_nogram_chat currentMessage,
                           List<Datamodel_nogram_chat> messages, Adapter_nogram_chat chatAdapter, RecyclerView chatList, Socket socket) {
        super(context, replyUserView, inputEdit, replyLayout, myId, peerId, replyMsg, replyId, replyUser, replyType,
                roomId, image, peerName, pendingForward, currentMessage, messages, chatAdapter, chatList, socket);
        this.roomId = roomId;
        this.peerName = peerName;
        this.image = image;
        // These four assignments run after super, so they replace whatever the group twin set for
        // its own table and scripts.
        token = roomId;
        fileScript = url_nogram_upload;
        imageScript = url_nogram_uploadimage;
        receiverField = "friendid";
    }

    @Override
    void storeChat(Database_Chat dcm, String message, String replyMessage, String replyId, String replyUser, String replyType,
                   String time, String type, String url) {
        // The first argument is the idchat, which stays "null" while unsent. roomId, peerName and
        // image fill the private chat slots, and the other slots get the string "null".
        dcm.add_chat("null", sender, receiver, message, replyMessage, replyId, replyUser, replyType, "null", "null", "null", "null",
                time, "null", roomId, peerName, image, "null", type, url);
    }

    @Override
    void emitSavedChat(String time) {
        check_sendfinish(sender, receiver, time);
    }

    /**
     * The group twin's uploads end here; the username plays no part in a private chat.
     */
    @Override
    public void check_sendfinish(String myUserId, String friendUserId, String username, String time) {
        check_sendfinish(myUserId, friendUserId, time);
    }

    /**
     * Sends the stored row of this time to the peer, with the UTC date and time. A row that is not
     * stored (add_chat keeps one row per idchat, and unsent rows all have "null") is not sent.
     */
    public void check_sendfinish(String myId, String peerId, String militime) {
        // The formatted text is "yyyy/MM/dd HH:mm". Characters 0 to 9 are the date, index 10 is
        // the space, and from 11 on is the time; the two substrings cut along these positions.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = utc.format(new Date());
        String day = now.substring(0, 10);
        String time = now.substring(11);

        Database_Chat dcm = new Database_Chat(context);
        // Only the first row of this peer and militime is read, and the room token comes from that
        // row.
        Cursor cu = dcm.get_sendchat(peerId, militime);
        if (cu.moveToFirst()) {
            @SuppressLint("Range") String message = cu.getString(cu.getColumnIndex("message"));
            @SuppressLint("Range") String room = cu.getString(cu.getColumnIndex("token_chat"));
            @SuppressLint("Range") String replyMessage = cu.getString(cu.getColumnIndex("reply"));
            @SuppressLint("Range") String replyId = cu.getString(cu.getColumnIndex("idreply"));
            @SuppressLint("Range") String replyUser = cu.getString(cu.getColumnIndex("userreply"));
            @SuppressLint("Range") String replyType = cu.getString(cu.getColumnIndex("typereply"));

            // Media rows keep "null" as message; their file is found on the server by sender,
            // receiver and militime.
            if (!message.equals("null")) {
                // Text rows send the message itself, then two null slots and the "text" type.
                // Media rows send no message field at all.
                socket.emit("Sendchat", room, day, time, militime, myId, peerId, message,
                        replyMessage, replyId, replyUser, replyType, null, null, "text");
            } else {
                socket.emit("Sendfile", room, day, time, militime, myId, peerId, replyMessage,
                        replyId, replyUser, replyType);
            }
        }
        // Closed on both branches, including when no row matched.
        cu.close();
        dcm.close();
    }

    /**
     * The room token is taken from the stored row when it is sent again.
     */
    @Override
    public void reupload(String fileUrl, String myId, String peerId, String militime, String roomToken, String fileType) {
        super.reupload(fileUrl, myId, peerId, peerName, militime, fileType);
    }
}

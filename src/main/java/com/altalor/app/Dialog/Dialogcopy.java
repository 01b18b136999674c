/*
 * Offers delete, copy, reply and forward actions for one chat message. onCreate inflates the
 * layout, binds the four rows and attaches click handlers in one of two branches chosen by owner.
 * Both branches show all four rows and act alike, except that deleting with owner "my" also emits
 * a Deletemessage event on the socket before removing the local row. Delete reports "delete" to
 * the optional result listener, reply posts a Datamodel_nogram_reply on the default EventBus,
 * forward opens Dialogforwarduser, and each action then dismisses this dialog.
 */
package com.altalor.app.Dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_reply;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;

import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;

public class Dialogcopy extends Dialog implements Base_url {


    Context context;
    /**
     * messageId and roomId go to the socket delete event, while chatId and chatRoom go to the
     * local database delete.
     */
    String roomId, messageId, messageText, owner;
    LinearLayout deleteLayout, copyLayout, replyLayout, forwardLayout;
    Socket socket;
    String messageType, sender, chatId, mediaUrl, fileUrl, chatRoom;


    /**
     * The constructor only stores values. owner is compared in onCreate, and messageType (and, for
     * media, mediaUrl) is compared on reply, so these must be non-null or equals throws.
     */
    public Dialogcopy(final Context context,
                      final Socket socket,
                      final String owner,
                      final String messageId,
                      final String messageText,
                      final String sender,
                      final String chatId,
                      final String roomId,
                      final String chatRoom,
                      final String fileUrl,
                      final String messageType,
                      final String mediaUrl) {


        super(context);
        this.context = context;
        this.socket = socket;
        this.owner = owner;
        this.messageId = messageId;
        this.messageText = messageText;
        this.sender = sender;
        this.chatId = chatId;
        this.roomId = roomId;
        this.chatRoom = chatRoom;
        this.fileUrl = fileUrl;
        this.messageType = messageType;
        this.mediaUrl = mediaUrl;
    }

    /**
     * This must run after setContentView, or every lookup returns null and the listener setup in
     * onCreate throws.
     */
    void initViews() {

        deleteLayout = findViewById(R.id.lyr_delete);
        copyLayout = findViewById(R.id.lyr_copy);
        replyLayout = findViewById(R.id.lyr_reply);
        forwardLayout = findViewById(R.id.lyr_forward);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogcopy);
        initViews();

        // Only the exact string "my" takes this branch; any other value, including a different
        // casing, falls to the else branch.
        if (owner.equals("my")) {

            deleteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    // The server event is sent first and not awaited, and the local row is removed
                    // whatever the server does.
                    socket.emit("Deletemessage", messageId, roomId);


                    final Database_Chat db_chat;

                    // A fresh database helper is opened and closed on each click rather than held
                    // by the dialog.
                    db_chat = new Database_Chat(context);
                    db_chat.delete_mychat(chatId, chatRoom);
                    db_chat.close();

                    // The listener is optional and fires only if setDialogResult was called before
                    // the click.
                    if (resultListener != null) {
                        resultListener.finish("delete");
                    }
                    Dialogcopy.this.dismiss();
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    // The clip holds messageText exactly as passed in, whatever the message type.
                    final ClipData clip = ClipData.newPlainText("label", messageText);
                    clipboard.setPrimaryClip(clip);

                    Dialogcopy.this.dismiss();

                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final Datamodel_nogram_reply datamodel_nogram_reply = new Datamodel_nogram_reply();

                    // The reply payload depends on the type. Text sends the message text. Image or
                    // video sends mediaUrl unless it is the literal string "null", in which case
                    // fileUrl is sent; for example, an image with mediaUrl "null" and fileUrl
                    // "a.jpg" gives "a.jpg". Any other type sends the literal "null".
                    if (messageType.equals("text")) {

                        datamodel_nogram_reply.setMsgreply(messageText);
                        datamodel_nogram_reply.setTypereply("text");
                    } else if (messageType.equals("image") || messageType.equals("video")) {

                        datamodel_nogram_reply.setMsgreply(mediaUrl.equals("null") ? fileUrl : mediaUrl);
                        datamodel_nogram_reply.setTypereply(messageType);
                    } else {
                        datamodel_nogram_reply.setMsgreply("null");
                        datamodel_nogram_reply.setTypereply(messageType);
                    }

                    datamodel_nogram_reply.setIdreply(messageId);
                    datamodel_nogram_reply.setUserreply(sender);

                    // The event reaches only subscribers registered for Datamodel_nogram_reply on
                    // the default bus, and this dialog closes right after posting.
                    EventBus.getDefault().post(datamodel_nogram_reply);
                    Dialogcopy.this.dismiss();
                }
            });


            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The forward dialog gets the same socket and message data, and it stays open
                    // after this dialog is dismissed below.
                    final Dialogforwarduser dialogforwarduser = new Dialogforwarduser(context,
                            messageText,
                            chatId,
                            sender,
                            fileUrl,
                            messageType,
                            mediaUrl,
                            socket);

                    dialogforwarduser.show();

                    Dialogcopy.this.dismiss();
                }
            });


        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);

            // Unlike the "my" branch, deleting here emits nothing on the socket; only the local
            // row is removed and the listener notified.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final Database_Chat db_chat;

                    db_chat = new Database_Chat(context);
                    db_chat.delete_mychat(chatId, chatRoom);
                    db_chat.close();

                    if (resultListener != null) {
                        resultListener.finish("delete");
                    }
                    Dialogcopy.this.dismiss();
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    final ClipData clip = ClipData.newPlainText("label", messageText);
                    clipboard.setPrimaryClip(clip);


                    Dialogcopy.this.dismiss();

                }
            });

            // This builds the same reply payload as the "my" branch, with the same type rules.
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Datamodel_nogram_reply datamodel_nogram_reply = new Datamodel_nogram_reply();

                    if (messageType.equals("text")) {

                        datamodel_nogram_reply.setMsgreply(messageText);
                        datamodel_nogram_reply.setTypereply("text");
                    } else if (messageType.equals("image") || messageType.equals("video")) {
                        datamodel_nogram_reply.setMsgreply(mediaUrl.equals("null") ? fileUrl : mediaUrl);
                        datamodel_nogram_reply.setTypereply(messageType);
                    } else {
                        datamodel_nogram_reply.setMsgreply("null");
                        datamodel_nogram_reply.setTypereply(messageType);
                    }


                    datamodel_nogram_reply.setIdreply(messageId);
                    datamodel_nogram_reply.setUserreply(sender);

                    EventBus.getDefault().post(datamodel_nogram_reply);
                    Dialogcopy.this.dismiss();

                }
            });

            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {


                    final Dialogforwarduser dialogforwarduser = new Dialogforwarduser(context,
                            messageText,
                            chatId,
                            sender,
                            fileUrl,
                            messageType,
                            mediaUrl,
                            socket);

                    dialogforwarduser.show();

                    Dialogcopy.this.dismiss();
                }
            });


        }


    }


    /**
     * This stays null until setDialogResult is called, and the delete handlers check it before
     * use.
     */
    private OnMyDialogResult resultListener;

    public void setDialogResult(final OnMyDialogResult dialogResult) {

        // register listener
        resultListener = dialogResult;
    }

    /**
     * Callback for the dialog's outcome; in this class finish is only ever called with "delete".
     */
    public interface OnMyDialogResult {
        void finish(String result);
    }


}

/*
 * Shows a long-press menu for one group chat message, with delete, copy, reply and forward
 * actions, and each action closes the dialog when done. The caller supplies every message detail
 * through the constructor. onCreate compares the stored owner id with the signed-in user id read
 * from Hawk and picks one of three branches, which differ only in whether delete also tells the
 * server over the socket. Delete removes the local row through Database_Chat and reports "delete"
 * to an optional listener, reply posts a Datamodel_nogram_reply on the default EventBus, and
 * forward hands the message to Dialogforwarduser.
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
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the message's identifiers and content as plain fields that only the click listeners read,
 * so they keep the values given at construction for the life of the dialog.
 */
public class Dialogcopy_group extends Dialog implements Base_url {
    Context context;

    String chatType;
    String messageId;
    String messageText;
    String messageType;

    String chatId;
    String replyUserId;
    String groupId;
    String ownerId;

    /**
     * Together with groupId, selects the local row that delete_mychatgroup removes.
     */
    String chatKey;
    String mediaUrl;
    /**
     * Receives the constructor's fileName argument. In replies to images and videos it is used
     * instead of mediaUrl unless it holds the literal text "null".
     */
    String mediaFallback;

    LinearLayout deleteLayout;
    LinearLayout copyLayout;
    LinearLayout replyLayout;
    LinearLayout forwardLayout;

    Socket socket;
    /**
     * Filled in onCreate from the Hawk key "userid" and compared against ownerId to choose which
     * actions reach the server.
     */
    String currentUserId;

    /**
     * Callback for the code that opened the dialog; only the delete actions call it, each time
     * with the string "delete".
     */
    public interface OnMyDialogResult {
        void finish(String result);
    }

    OnMyDialogResult resultListener;

    /**
     * Only stores its arguments; views are looked up later in onCreate, once the layout exists.
     */
    public Dialogcopy_group(
            Context context,
            Socket mSocket,
            String chatType,
            String messageId,
            String messageText,
            String replyUserId,
            String chatId,
            String groupId,
            String ownerId,
            String chatKey,
            String mediaUrl,
            String messageType,
            String fileName) {

        super(context);

        this.context = context;
        this.socket = mSocket;
        this.chatType = chatType;
        this.messageId = messageId;
        this.messageText = messageText;
        this.replyUserId = replyUserId;
        this.chatId = chatId;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.chatKey = chatKey;
        this.mediaUrl = mediaUrl;
        this.messageType = messageType;
        this.mediaFallback = fileName;
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's current content and
     * would return null before it.
     */
    void initViews() {
        deleteLayout = findViewById(R.id.lyr_delete);
        copyLayout = findViewById(R.id.lyr_copy);
        replyLayout = findViewById(R.id.lyr_reply);
        forwardLayout = findViewById(R.id.lyr_forward);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogcopy);

        initViews();

        // Hawk must be built before get is called. A missing "userid" gives null, which then never
        // equals ownerId.
        Hawk.init(context).build();
        currentUserId = Hawk.get("userid");

        // ownerId must not be null here. When it matches the current user the message is the
        // viewer's own, and delete also goes to the server.
        if (ownerId.equals(currentUserId)) {
            deleteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the server to remove the message for the group before the local row is
                    // dropped; the emit does not wait for any reply.
                    socket.emit("Deletemessage_group", messageId, groupId);
                    Database_Chat database = new Database_Chat(context);
                    database.delete_mychatgroup(groupId, chatKey);
                    // Closing right away releases the database handle opened just above.
                    database.close();
                    // The listener is optional. Without setDialogResult the row is still removed,
                    // but the opener is not told.
                    if (resultListener != null) {
                        resultListener.finish("delete");
                    }
                    dismiss();
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label only describes the clipboard entry. The copied content is
                    // messageText as given, even for media messages.
                    ClipData clip = ClipData.newPlainText("label", messageText);
                    clipboard.setPrimaryClip(clip);
                    dismiss();
                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datamodel_nogram_reply replyData = new Datamodel_nogram_reply();

                    // messageType must be non-null. For "image" with fileName "null" and mediaUrl
                    // "a.jpg", the reply text becomes "a.jpg"; with fileName "b.jpg" it becomes
                    // "b.jpg". Any type other than text, image or video gets the literal "null" as
                    // its reply text.
                    if (messageType.equals("text")) {
                        replyData.setMsgreply(messageText);
                        replyData.setTypereply("text");
                    } else if (messageType.equals("image") || messageType.equals("video")) {
                        replyData.setMsgreply(mediaFallback.equals("null") ? mediaUrl : mediaFallback);
                        replyData.setTypereply(messageType);
                    } else {
                        replyData.setMsgreply("null");
                        replyData.setTypereply(messageType);
                    }

                    // The id and user let the receiver point the reply at the original message and
                    // its author.
                    replyData.setIdreply(messageId);
                    replyData.setUserreply(replyUserId);

                    // Delivered to any subscriber registered on the default EventBus for this
                    // type. If none is registered the event goes nowhere and the dialog still
                    // closes.
                    EventBus.getDefault().post(replyData);
                    dismiss();
                }
            });

            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments go by position: this dialog's mediaUrl fills the forward dialog's
                    // fallbackMedia slot, and mediaFallback fills its mediaUrl slot.
                    new Dialogforwarduser(
                            context,
                            messageText,
                            chatId,
                            replyUserId,
                            mediaUrl,
                            messageType,
                            mediaFallback,
                            socket
                    ).show();
                    // The forward dialog is shown first and then this menu closes, so only the
                    // user list remains on screen.
                    dismiss();
                }
            });

        } else if (chatType.equals("my")) {
            // Reached when someone else owns the message but chatType is "my", and chatType must
            // then be non-null. The actions match the owner branch, including the server delete.
            deleteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socket.emit("Deletemessage_group", messageId, groupId);
                    Database_Chat database = new Database_Chat(context);
                    database.delete_mychatgroup(groupId, chatKey);
                    database.close();
                    if (resultListener != null) {
                        resultListener.finish("delete");
                    }
                    dismiss();
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", messageText);
                    clipboard.setPrimaryClip(clip);
                    dismiss();
                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datamodel_nogram_reply replyData = new Datamodel_nogram_reply();

                    if (messageType.equals("text")) {
                        replyData.setMsgreply(messageText);
                        replyData.setTypereply("text");
                    } else if (messageType.equals("image") || messageType.equals("video")) {
                        replyData.setMsgreply(mediaFallback.equals("null") ? mediaUrl : mediaFallback);
                        replyData.setTypereply(messageType);
                    } else {
                        replyData.setMsgreply("null");
                        replyData.setTypereply(messageType);
                    }

                    replyData.setIdreply(messageId);
                    replyData.setUserreply(replyUserId);

                    EventBus.getDefault().post(replyData);
                    dismiss();
                }
            });

            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialogforwarduser(
                            context,
                            messageText,
                            chatId,
                            replyUserId,
                            mediaUrl,
                            messageType,
                            mediaFallback,
                            socket
                    ).show();
                    dismiss();
                }
            });

        } else {
            // Any other chat type from another owner lands here. The same four options are shown,
            // and only delete behaves differently.
            deleteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the viewer is not the owner and the chat is not "my", delete_mychatgroup
                    // removes only the local copy and nothing is sent over the socket.
                    Database_Chat database = new Database_Chat(context);
                    database.delete_mychatgroup(groupId, chatKey);
                    database.close();
                    if (resultListener != null) {
                        resultListener.finish("delete");
                    }
                    dismiss();
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", messageText);
                    clipboard.setPrimaryClip(clip);
                    dismiss();
                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datamodel_nogram_reply replyData = new Datamodel_nogram_reply();

                    // Same mapping as the owner branch: text keeps the message, image and video
                    // use the file name or the URL, and anything else sends "null".
                    if (messageType.equals("text")) {
                        replyData.setMsgreply(messageText);
                        replyData.setTypereply("text");
                    } else if (messageType.equals("image") || messageType.equals("video")) {
                        replyData.setMsgreply(mediaFallback.equals("null") ? mediaUrl : mediaFallback);
                        replyData.setTypereply(messageType);
                    } else {
                        replyData.setMsgreply("null");
                        replyData.setTypereply(messageType);
                    }

                    replyData.setIdreply(messageId);
                    replyData.setUserreply(replyUserId);

                    EventBus.getDefault().post(replyData);
                    dismiss();
                }
            });

            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialogforwarduser(
                            context,
                            messageText,
                            chatId,
                            replyUserId,
                            mediaUrl,
                            messageType,
                            mediaFallback,
                            socket
                    ).show();
                    dismiss();
                }
            });
        }
    }

    /**
     * Must be called before the user can tap delete for the result to arrive. A later call
     * replaces the previous listener, and passing null silences the result.
     */
    public void setDialogResult(OnMyDialogResult dialogResult) {
        resultListener = dialogResult;
    }
}

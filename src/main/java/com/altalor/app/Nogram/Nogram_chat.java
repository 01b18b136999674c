/*
 * Runs a one-to-one chat screen over a Socket.IO connection, backed by a local chat database.
 * onCreate binds the views and opens the socket. It then derives a room id from the two user ids
 * and loads the stored history into the shared messages list. Next it registers socket listeners
 * for incoming messages, send confirmations, seen receipts, deletions, presence and typing, and
 * finally retries rows still waiting to be sent. Sending of text, picked files and voice clips
 * goes through a fresh Nogram_sendfile built from the activity's current reply fields, message
 * list, adapter, list view and socket. Socket callbacks hop to the UI thread before touching the
 * list or views, while broadcast receivers handle scroll requests, the home key and network loss
 * and return.
 */
package com.altalor.app.Nogram;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Helper.FloatingView;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_reply;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Helper.Nogram_sendfile;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the socket, the messages list and the adapter for a single conversation, and passes these
 * same object references to every Nogram_sendfile it creates, so both sides work on one list and
 * one connection.
 */
public class Nogram_chat extends AppCompatActivity implements Base_url {

//Permissions
    public static final int RequestPermissionImage = 1;
    /**
     * These four codes serve both as permission request codes and as startActivityForResult
     * request codes in the pick methods; onActivityResult switches on the literal values 1 to 4,
     * which must stay equal to these constants.
     */
    public static final int RequestPermissionVideo = 2;
    public static final int RequestPermissionAudio = 3;
    public static final int RequestPermissionFile = 4;

//Vars
    String myId, peerId, peerName, image, roomId, status, filePath, audioPath;
    /**
     * The list the adapter displays. chat_history fills it from storage, Receivechat appends to
     * it, and the seen, confirm and delete handlers edit its entries in place; Nogram_sendfile
     * instances get the same list object.
     */
    List<Datamodel_nogram_chat> messages = new ArrayList<>();
    /**
     * Scratch reference reused by every loop and listener in this class, so after any handler runs
     * it points at whichever message was touched last; that current value is what each new
     * Nogram_sendfile receives.
     */
    Datamodel_nogram_chat currentMessage;
    /**
     * Replaced on every send; since strings are passed by value of their reference, each instance
     * sees the reply fields as they were when it was constructed, not later changes.
     */
    Nogram_sendfile sender;
    Adapter_nogram_chat chatAdapter;
    /**
     * Set together by onMessageEvent when a reply target is chosen and cleared by the close
     * button, which sets replyType to the text "null" and the other three to Java null.
     */
    String replyMsg, replyId, replyType, replyUser;
    /**
     * Text sentinels "null" rather than Java null: scrollPosition keeps the last message id from
     * the "scrolling" broadcast and fileSize the last size string produced by feedbackfile.
     */
    String scrollPosition = "null", fileSize = "null";
    /**
     * Never assigned in this class, so every Nogram_sendfile built here receives null for it.
     */
    String pendingForward;

//Socket
    Socket socket;
    /**
     * Armed by checkbroadcast when no network is seen, and cleared either when a restart is
     * scheduled or when the home key disconnects the socket, so at most one restart is posted per
     * loss.
     */
    boolean reconnectPending;
    checkbroadcast networkReceiver;
    InnerRecevier mReceiver;

//Views
    TextView titleView, statusView, replyUserView;
    EmojiconEditText inputEdit;
    ImageView emojiButton, backButton, avatarView, replyImage, searchIcon, attachButton, recordIcon, closeReplyButton;
    EmojiconTextView replyTextView;
    LinearLayout chatLayout;
    RelativeLayout rootView, sendLayout, recordLayout, replyLayout;
    RecyclerView chatList;

//Record
    MediaRecorder recorder;

    /**
     * Order of the steps matters: views must be bound before anything touches them, and the socket
     * must exist before the adapter is built and before any socket.on registration, since all of
     * them read the socket field.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_chat);
        // Keeps the display on while this chat is in front, for example while holding the record
        // button.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        connectSocket();
        searchIcon.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
//Data
        Hawk.init(this).build();
        myId = Hawk.get("userid");
        String username = Hawk.get("username");
        peerId = getIntent().getStringExtra("userid");
        // Fails fast with a NullPointerException when the launching intent has no userid extra,
        // before the equality test and the int parse that follow.
        Objects.requireNonNull(peerId);
        // For this one peer id the input accepts no typing and the composer and status line are
        // hidden, leaving a read-only conversation; the profile click handlers below skip the same
        // id.
        if (peerId.equals("1006969")) {
            inputEdit.setInputType(InputType.TYPE_NULL);
            chatLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
        // Orders the two ids numerically so both participants derive the same room key: myId 42
        // with peerId 17 gives "17_42", and myId 17 with peerId 42 gives "17_42" too; a
        // non-numeric id throws NumberFormatException here.
        roomId = Integer.parseInt(myId) > Integer.parseInt(peerId) ?
                peerId + "_" + myId : myId + "_" + peerId;
        peerName = getIntent().getStringExtra("username");
        image = getIntent().getStringExtra("image");
        chatList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created over the still-empty list; chat_history attaches it to the
        // RecyclerView once the stored rows are loaded.
        chatAdapter = new Adapter_nogram_chat(this, messages, socket);
        // The send button stays hidden until the text watcher sees non-blank input; the round
        // record button is shown in its place.
        sendLayout.setVisibility(View.GONE);
        recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle));
        // Scroll requests arrive as local "scrolling" broadcasts and are handled by
        // mMessageReceiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("scrolling"));
        reconnectPending = false;
        networkReceiver = new checkbroadcast();
        // One receiver object is registered for both the connectivity and the Wi-Fi state actions;
        // the single unregisterReceiver call in onDestroy removes both registrations.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(networkReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        mReceiver = new InnerRecevier();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Closing system dialogs is how the home key press is detected; InnerRecevier checks the
        // "homekey" reason.
        registerReceiver(mReceiver, filter);
        // Wires the emoji popup to the root view, the input field and the emoji button, with the
        // three colour strings used for its panels; the keyboard callbacks below do nothing.
        EmojIconActions emojIcon = new EmojIconActions(this, rootView, inputEdit, emojiButton, "#495C66", "#DCE1E2", "#E6EBEF");
        emojIcon.ShowEmojIcon();
        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() { }
            @Override
            public void onKeyboardClose() { }
        });
        // Requests storage and microphone access when either one is missing, since voice recording
        // and file paths depend on them.
        if (!checkPermission()) requestPermission();
        // The peer is shown offline until the first Online_user list arrives and says otherwise.
        status = getResources().getString(R.string.offline);
        titleView.setText(peerName);
        // Requires the image extra to be present; the text "null" or an empty string selects the
        // bundled default avatar instead of loading through Glide.
        if (!image.equals("null") && !image.isEmpty()) {
            Glide.with(this).load(image).into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.user);
        }
        // Tapping the title opens the peer's profile on tab "1" and finishes this chat, except for
        // the special read-only peer id.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!peerId.equals("1006969")) {
                    Intent intent = new Intent(Nogram_chat.this, Nogram_profile.class);
                    intent.putExtra("userid", peerId);
                    intent.putExtra("tab_id", "1");
                    startActivity(intent);
                    finish();
                }

            }
        });
        // Same behaviour as the title tap, so the avatar and the name both lead to the profile.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!peerId.equals("1006969")) {
                    Intent intent = new Intent(Nogram_chat.this, Nogram_profile.class);
                    intent.putExtra("userid", peerId);
                    intent.putExtra("tab_id", "1");
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The back icon only finishes the activity; the hardware back path in onBackPressed does
        // more.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the floating picker for image, video, audio or generic file.
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttachmentPopup();
            }
        });
        // The profile extra selects how the chat was entered: the four share values ask before
        // sending the file named by urlmsg, and "my" changes what onBackPressed does; it must be
        // non-null because equals is called on it.
        String profileExtra = getIntent().getStringExtra("profile");

        //Confirm sending a shared file
        if (profileExtra.equals("shareimage") ||
                profileExtra.equals("sharevideo") ||
                profileExtra.equals("shareaudio") ||
                profileExtra.equals("sharefile")) {

            // Not cancelable, so the user must answer; declining dismisses the prompt and closes
            // the whole chat, and accepting sends once.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("آیا از ارسال فایل مطمئن هستید؟")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Each share value maps to the send type of the same media kind, for
                            // example "sharevideo" sends the urlmsg path as "video"; a fresh
                            // sender is built so it carries the current reply state.
                            switch (profileExtra) {
                                case "shareaudio":
                                    sender = new Nogram_sendfile(Nogram_chat.this,
                                            replyUserView, inputEdit,
                                            replyLayout, myId, peerId,
                                            replyMsg, replyId, replyUser,
                                            replyType, roomId, peerName,
                                            image, pendingForward,
                                            currentMessage, messages,
                                            chatAdapter, chatList, socket);
                                    sender.Sendfile(getIntent().getStringExtra("urlmsg"), "audio");
                                    break;
                                case "shareimage":
                                    sender = new Nogram_sendfile(Nogram_chat.this,
                                            replyUserView, inputEdit,
                                            replyLayout, myId, peerId,
                                            replyMsg, replyId, replyUser,
                                            replyType, roomId, peerName,
                                            image, pendingForward,
                                            currentMessage, messages,
                                            chatAdapter, chatList, socket);
                                    sender.Sendfile(getIntent().getStringExtra("urlmsg"), "image");
                                    break;
                                case "sharevideo":
                                    sender = new Nogram_sendfile(Nogram_chat.this,
                                            replyUserView, inputEdit,
                                            replyLayout, myId, peerId,
                                            replyMsg, replyId, replyUser,
                                            replyType, roomId, peerName,
                                            image, pendingForward,
                                            currentMessage, messages,
                                            chatAdapter, chatList, socket);
                                    sender.Sendfile(getIntent().getStringExtra("urlmsg"), "video");
                                    break;
                                case "sharefile":
                                    sender = new Nogram_sendfile(Nogram_chat.this,
                                            replyUserView, inputEdit,
                                            replyLayout, myId, peerId,
                                            replyMsg, replyId, replyUser,
                                            replyType, roomId, peerName,
                                            image, pendingForward,
                                            currentMessage, messages,
                                            chatAdapter, chatList, socket);
                                    sender.Sendfile(getIntent().getStringExtra("urlmsg"), "file");
                                    break;
                            }
                        }
                    })
                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        // Declining the shared file leaves the chat entirely rather than staying
                        // in it.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // show does not block, so these registrations run while the prompt is still on screen;
        // resendPendingMessages runs last, after chat_history has filled the list and attached the
        // adapter.
        registerCheckOnline();
        registerOnlineUsers();
        setupTextWatcher();
        chat_history();
        registerReceiveListeners();
        registerSeenListeners();
        registerDeleteListener();
        setupRecordTouch();
        resendPendingMessages();
    }

    /**
     * Must run after setContentView, since every id lives in the chat layout; all later code
     * assumes these fields are non-null.
     */
    void bindViews() {
        chatLayout = findViewById(R.id.lyr_chat);
        replyUserView = findViewById(R.id.user_reply);
        replyTextView = findViewById(R.id.msg_reply);
        titleView = findViewById(R.id.title_chat);
        statusView = findViewById(R.id.status_chat);
        inputEdit = findViewById(R.id.et_chat);
        closeReplyButton = findViewById(R.id.img_close);
        attachButton = findViewById(R.id.img_attach);
        emojiButton = findViewById(R.id.img_emoji);
        avatarView = findViewById(R.id.image_chat);
        replyImage = findViewById(R.id.img_reply);
        recordIcon = findViewById(R.id.icon_record);
        backButton = findViewById(R.id.iconback);
        searchIcon = findViewById(R.id.icon_search);
        replyLayout = findViewById(R.id.lyr_reply);
        sendLayout = findViewById(R.id.lyr_send);
        recordLayout = findViewById(R.id.lyr_record);
        rootView = findViewById(R.id.root_view);
        chatList = findViewById(R.id.recyclerchat);
    }

    /**
     * Creates the socket only once per activity instance and later calls, such as the one in
     * onStart, just reconnect a dropped connection. forceNew gives this activity its own
     * connection manager, reconnection is capped at five attempts, and a malformed URI leaves the
     * socket null.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = (IO.socket("https://chat-server.example:3000/", options));
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!socket.connected()) {
            socket.connect();
        }
    }

    /**
     * Walks the rows the wait query returns for myId and retries only those whose room token
     * equals this roomId. A text row is checked again by its militime, any other type is uploaded
     * again from its stored local link.
     */
    void resendPendingMessages() {
        Database_Chat dbChat = new Database_Chat(this);
        Cursor rsWait = dbChat.get_chatwait(myId);
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        rsWait.moveToFirst();
        while (!rsWait.isAfterLast()) {
            String militime = rsWait.getString(rsWait.getColumnIndex("militime"));
            String fileUrl = rsWait.getString(rsWait.getColumnIndex("link"));
            String fileType = rsWait.getString(rsWait.getColumnIndex("type"));
            String roomToken = rsWait.getString(rsWait.getColumnIndex("token_chat"));

            // Only this room's rows: the "Receiveme" answer is stored against peerId.
            if (roomToken.equals(roomId)) {
            // A new sender per row, so each retry has its own instance and sees the current list,
            // adapter and socket.
            sender = new Nogram_sendfile(this, replyUserView, inputEdit, replyLayout, myId, peerId,
                    replyMsg, replyId, replyUser, replyType, roomId, peerName, image,
                    pendingForward, currentMessage, messages, chatAdapter, chatList, socket);

            // Text rows have no file to upload, so only the send confirmation is re-checked by
            // militime; media rows go through reupload with their type.
            if (fileType.equals("text")) {
                sender.check_sendfinish(myId, peerId, militime);
            } else {
                sender.reupload(fileUrl, myId, peerId, militime, roomToken, fileType);
            }
            }

            rsWait.moveToNext();
        }
        // Both the cursor and the database helper are closed once the walk finishes.
        rsWait.close();
        dbChat.close();
    }

    /**
     * Rebuilds the list from rows stored for peerId in cursor order, then emits Chatseen, attaches
     * the adapter and scrolls so the newest row sits at the top edge. Chatseen is emitted even
     * when no row was loaded, and the adapter must already exist.
     */
    public void chat_history() {
        Database_Chat databaseChat = new Database_Chat(this);
        Cursor cursorChat = databaseChat.get_chat(peerId);
        cursorChat.moveToFirst();
        while (!cursorChat.isAfterLast()) {
            // A new model object per row, so list entries never share state; assigning it to
            // currentMessage only reuses the field.
            currentMessage = new Datamodel_nogram_chat();
            currentMessage.setUsername(peerName);
            currentMessage.setIdchat(cursorChat.getString(cursorChat.getColumnIndex("idchat")));
            currentMessage.setSender(cursorChat.getString(cursorChat.getColumnIndex("sender")));
            currentMessage.setReceiver(cursorChat.getString(cursorChat.getColumnIndex("receiver")));
            currentMessage.setMessage(cursorChat.getString(cursorChat.getColumnIndex("message")));
            currentMessage.setReplymsg(cursorChat.getString(cursorChat.getColumnIndex("reply")));
            currentMessage.setReplyid(cursorChat.getString(cursorChat.getColumnIndex("idreply")));
            currentMessage.setReplyuser(cursorChat.getString(cursorChat.getColumnIndex("userreply")));
            currentMessage.setReplytype(cursorChat.getString(cursorChat.getColumnIndex("typereply")));
            currentMessage.setForward(cursorChat.getString(cursorChat.getColumnIndex("forward")));
            currentMessage.setIdforward(cursorChat.getString(cursorChat.getColumnIndex("idforward")));
            currentMessage.setDate(cursorChat.getString(cursorChat.getColumnIndex("date")));
            currentMessage.setTime(cursorChat.getString(cursorChat.getColumnIndex("time")));
            currentMessage.setMilitime(cursorChat.getString(cursorChat.getColumnIndex("militime")));
            currentMessage.setSeen(cursorChat.getString(cursorChat.getColumnIndex("seen")));
            currentMessage.setToken(cursorChat.getString(cursorChat.getColumnIndex("token_chat")));
            currentMessage.setUrl(cursorChat.getString(cursorChat.getColumnIndex("url")));
            currentMessage.setLink(cursorChat.getString(cursorChat.getColumnIndex("link")));

            String messageType = cursorChat.getString(cursorChat.getColumnIndex("type"));
            currentMessage.setType(messageType);

            // Prefers the link column and falls back to url when link holds the text "null", which
            // is what Receivechat stores for messages without a local copy.
            String fileLink = cursorChat.getString(cursorChat.getColumnIndex("link"));
            if (fileLink.equals("null")) {
                fileLink = cursorChat.getString(cursorChat.getColumnIndex("url"));
            }

            if (messageType.equals("file")) {
                // Keeps the text after the last slash, so ".../docs/report.pdf" gives
                // "report.pdf"; a path with no slash gives the whole string because lastIndexOf
                // returns -1 and -1 + 1 is 0.
                String fileName = fileLink.substring(fileLink.lastIndexOf("/") + 1);
                currentMessage.setFile_name(fileName);
                // File.length is 0 for a path that does not exist locally, such as a remote url,
                // which yields "0KB". 5,242,880 bytes is 5120 KB and then 5 MB, shown "5MB";
                // 1,572,864 bytes is 1536 KB, and 1536 / 1024 = 1 is not above 1, so it shows
                // "1536KB".
                long size = new File(fileLink).length() / 1024;
                String sizeText = (size / 1024) > 1 ? String.valueOf(size / 1024) + "MB" : String.valueOf(size) + "KB";
                currentMessage.setFile_size(sizeText);
            } else {
                if (messageType.equals("audio")) {
                    String fileName = fileLink.substring(fileLink.lastIndexOf("/") + 1);
                    currentMessage.setFile_name(fileName);
                } else {
                    // Only files and audio get a display name, and only files get a size; every
                    // other type carries the text "null" for both.
                    currentMessage.setFile_name("null");
                }
                currentMessage.setFile_size("null");
            }

            messages.add(currentMessage);
            cursorChat.moveToNext();
        }
        cursorChat.close();
        databaseChat.close();

        // Tells the server this user has now seen the peer's messages; the argument order is
        // peerId then myId.
        socket.emit("Chatseen", peerId, myId);
        chatAdapter.notifyDataSetChanged();
        chatList.setAdapter(chatAdapter);
        ((LinearLayoutManager) Objects.requireNonNull(chatList.getLayoutManager()))
                .scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
    }

    /**
     * Receivechat delivers incoming messages, and only those whose token_chat equals roomId are
     * added to the list and saved. Receiveme confirms one of this user's own sends and fills in
     * its server id, url and timestamps.
     */
    void registerReceiveListeners() {
        socket.on("Receivechat", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The payload is expected to be a JSONObject; any missing field throws
                        // JSONException and the message is skipped.
                        JSONObject data = (JSONObject) args[0];
                        currentMessage = new Datamodel_nogram_chat();
                        try {
                            if (roomId.equals(data.getString("token_chat"))) {
                                final String[] date = new String[1];
                                final String[] time = new String[1];
                                // Date and time arrive as UTC in the "yyyy/MM/dd HH:mm" shape and
                                // are parsed as UTC, then formatted in the device zone with the
                                // same pattern. For example 23:30 UTC read in a zone at +03:30
                                // becomes 03:00 on the next day, and the result is split into the
                                // date part (first 10 characters) and the time part (from index
                                // 11).
                                final String datetime = data.getString("date") + " " + data.getString("time");
                                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date utcDate = utcFormat.parse(datetime);
                                utcFormat.setTimeZone(TimeZone.getDefault());
                                String localTime = utcFormat.format(utcDate);
                                date[0] = localTime.substring(0, 10);
                                time[0] = localTime.substring(11);
                                currentMessage.setUsername(peerName);
                                currentMessage.setIdchat(data.getString("id"));
                                currentMessage.setSender(data.getString("sender"));
                                currentMessage.setReceiver(data.getString("receiver"));
                                currentMessage.setMessage(data.getString("message"));
                                currentMessage.setReplymsg(data.getString("reply"));
                                currentMessage.setReplyid(data.getString("idreply"));
                                currentMessage.setReplyuser(data.getString("userreply"));
                                currentMessage.setReplytype(data.getString("typereply"));
                                currentMessage.setForward(data.getString("forward"));
                                currentMessage.setIdforward(data.getString("idforward"));
                                currentMessage.setDate(date[0]);
                                currentMessage.setTime(time[0]);
                                currentMessage.setMilitime(data.getString("militime"));
                                currentMessage.setToken(data.getString("token_chat"));
                                currentMessage.setSeen(data.getString("seen"));
                                currentMessage.setType(data.getString("type"));
                                currentMessage.setUrl(data.getString("url"));
                                // A received message has no local copy yet, so link is the text
                                // "null" and history later falls back to url.
                                currentMessage.setLink("null");

                                // The size needs a network request, which cannot run on the UI
                                // thread, so it is fetched on a worker thread. fileMessage pins
                                // this message because currentMessage may be reassigned by another
                                // handler before the thread finishes.
                                if (data.getString("type").equals("file")) {
                                    final Datamodel_nogram_chat fileMessage = currentMessage;
                                    String fileName = data.getString("url").substring(data.getString("url").lastIndexOf('/') + 1);
                                    fileMessage.setFile_name(fileName);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                URL url = new URL(data.getString("url"));
                                                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                                                // getContentLength returns -1 when the server sends
                                                // no length; -1 / 1024 is 0 in integer division, so
                                                // the size shows "0KB".
                                                long size = urlConnection.getContentLength() / 1024;
                                                String sizeText = (size / 1024) > 1 ? String.valueOf(size / 1024) + "MB" : String.valueOf(size) + "KB";
                                                // The size is written and the adapter refreshed back
                                                // on the UI thread; on a failed request the size
                                                // simply stays unset.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        fileMessage.setFile_size(sizeText);
                                                        chatAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        }
                                    }).start();
                                } else {
                                    if (data.getString("type").equals("audio")) {
                                        String fileName = data.getString("url").substring(data.getString("url").lastIndexOf('/') + 1);
                                        currentMessage.setFile_name(fileName);
                                    } else {
                                        currentMessage.setFile_name("null");
                                    }
                                    currentMessage.setFile_size("null");
                                }

                                // Added to the in-memory list before it is saved, so the row is
                                // shown even if the database write has trouble.
                                messages.add(currentMessage);

                                Database_Chat databaseChat = new Database_Chat(Nogram_chat.this);
                                // Stored with the locally converted date and time plus the peer's
                                // name and avatar, and the text "null" as link, matching the
                                // fallback chat_history applies.
                                databaseChat.add_chat(
                                        data.getString("id"),
                                        data.getString("sender"),
                                        data.getString("receiver"),
                                        data.getString("message"),
                                        data.getString("reply"),
                                        data.getString("idreply"),
                                        data.getString("userreply"),
                                        data.getString("typereply"),
                                        data.getString("forward"),
                                        data.getString("idforward"),
                                        date[0],
                                        time[0],
                                        data.getString("militime"),
                                        data.getString("seen"),
                                        data.getString("token_chat"),
                                        peerName,
                                        image,
                                        data.getString("url"),
                                        data.getString("type"),
                                        "null"
                                );
                                databaseChat.close();
                            }
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }

                        // Notifies the last position, re-attaches the adapter and scrolls so the
                        // newest row is at the top; the seen notice is sent because the chat is
                        // open while the message arrives.
                        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                        chatList.setAdapter(chatAdapter);
                        ((LinearLayoutManager) Objects.requireNonNull(chatList.getLayoutManager()))
                                .scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                        // Mark as seen
                        socket.emit("Chatseen", peerId, myId);
                    }
                });
            }
        });

        // Confirms a send: the server returns the assigned id, the original militime and the
        // stored url, and the local row with that militime is updated.
        socket.on("Receiveme", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        // The confirmation time is the device's current local time, formatted
                        // "yyyy-MM-dd HH:mm" and cut at fixed offsets 0-4, 5-7, 8-10, 11-13 and
                        // from 14. It is then joined again as "yyyy/MM/dd" and "HH:mm", the shape
                        // stored rows use.
                        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                        String year = datetime.substring(0, 4);
                        String month = datetime.substring(5, 7);
                        String day = datetime.substring(8, 10);
                        String hour = datetime.substring(11, 13);
                        String minute = datetime.substring(14);
                        String newDate = year + "/" + month + "/" + day;
                        String newTime = hour + ":" + minute;

                        try {
                            String messageId = data.getString("id");
                            String messageTime = data.getString("militime");
                            String messageUrl = data.getString("url");

                            Database_Chat databaseChat = new Database_Chat(Nogram_chat.this);
                            // Updates the stored row keyed by this militime with the server id,
                            // new date and time and url.
                            databaseChat.update_chattime(messageId, myId, peerId, newDate, newTime, messageTime, messageUrl);
                            databaseChat.close();

                            // A pending own message carries seen "null"; the matching entry by
                            // militime gets its server id and becomes "false", meaning delivered
                            // but not yet seen. Any entry already confirmed keeps its value.
                            for (int i = 0; i < messages.size(); i++) {
                                currentMessage = messages.get(i);
                                if (currentMessage.getMilitime().equals(messageTime) &&
                                        currentMessage.getSeen().equals("null")) {
                                    currentMessage.setIdchat(messageId);
                                    currentMessage.setSeen("false");
                                    currentMessage.setUrl(messageUrl);
                                    currentMessage.setDate(newDate);
                                    currentMessage.setTime(newTime);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Re-attaches the adapter and scrolls so the newest row sits at the top,
                        // so the confirmed entry is redrawn.
                        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                        chatList.setAdapter(chatAdapter);
                        ((LinearLayoutManager) Objects.requireNonNull(chatList.getLayoutManager()))
                                .scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                    }
                });
            }
        });
    }

    /**
     * Chat_seen means the peer has read this user's messages, so every "false" entry turns "true".
     * Chat_myseen confirms this user's own read, marks it in storage, clears notification 101 and
     * asks the server to drop its seen record.
     */
    void registerSeenListeners() {
        socket.on("Chat_seen", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        // Saves the scroll state before the adapter is attached again, so the list
                        // returns to the same place afterwards instead of jumping.
                        Parcelable recyclerState = Objects.requireNonNull(chatList.getLayoutManager()).onSaveInstanceState();
                        try {
                            if (data.getString("seen").equals("seen")) {
                                Database_Chat dbChat = new Database_Chat(Nogram_chat.this);
                                // The database is updated for the whole conversation with this
                                // peer before the in-memory entries are flipped.
                                dbChat.update_chat(peerId);
                                dbChat.close();
                                // A new adapter instance replaces the field but wraps the same
                                // messages list; senders created earlier still hold the previous
                                // adapter object.
                                chatAdapter = new Adapter_nogram_chat(Nogram_chat.this, messages, socket);
                                for (int i = 0; i < messages.size(); i++) {
                                    currentMessage = messages.get(i);
                                    // Only delivered entries ("false") turn "true"; pending ones
                                    // with "null" are left for Receiveme.
                                    if (currentMessage.getSeen().equals("false")) {
                                        currentMessage.setSeen("true");
                                        chatAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the payload said "seen", so the list is always
                        // re-attached and its scroll restored.
                        chatList.setAdapter(chatAdapter);
                        chatList.getLayoutManager().onRestoreInstanceState(recyclerState);
                    }
                });
            }
        });

        socket.on("Chat_myseen", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            // Only a "seen" payload triggers the storage update, the notification
                            // cancel and the delete request built from its usersend and userid
                            // fields.
                            if (data.getString("seen").equals("seen")) {
                                Database_Chat dbChat = new Database_Chat(Nogram_chat.this);
                                dbChat.update_chatseen(myId, peerId);
                                dbChat.close();
                                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notifManager.cancel(101);
                                socket.emit("Deleteseenmsg",
                                        data.getString("usersend"),
                                        data.getString("userid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The event payload is the server id of a deleted message as a plain string; it is removed
     * from storage first and then from the list.
     */
    void registerDeleteListener() {
        // on() keeps the listener registered, so every "Delete_message" event after onCreate
        // reaches this handler.
        socket.on("Delete_message", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        String messageId = (String) args[0];
                        Database_Chat dbChat = new Database_Chat(Nogram_chat.this);
                        dbChat.delete_chat(messageId);
                        dbChat.close();
                        // The scroll state is saved before entries are removed and restored after
                        // the adapter is attached again, so the view does not jump.
                        Parcelable recyclerState = Objects.requireNonNull(chatList.getLayoutManager()).onSaveInstanceState();
                        for (int i = 0; i < messages.size(); i++) {
                            currentMessage = messages.get(i);
                            // Matching is by server id, so entries still pending, whose id has not
                            // been filled by Receiveme, cannot match here.
                            if (currentMessage.getIdchat().equals(messageId)) {
                                messages.remove(i);
                                chatAdapter.notifyItemChanged(i);
                            }
                        }
                        chatList.setAdapter(chatAdapter);
                        chatList.getLayoutManager().onRestoreInstanceState(recyclerState);
                    }
                });
            }
        });
    }

    /**
     * The server polls with a user id and an acknowledgement callback; the callback is answered
     * with myId only when the id is this user's, otherwise no reply is sent.
     */
    void registerCheckOnline() {
        socket.on("Checkonline", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        String checkId = (String) args[0];
                        if (myId.equals(checkId)) {
                            Ack ackCallback = (Ack) args[1];
                            ackCallback.call(myId);
                        }
                    }
                });
            }
        });
    }

    void registerOnlineUsers() {
        // Announces this user as online before listening, so the server's first Online_user answer
        // can already include this user.
        socket.emit("Online", myId);
        socket.on("Online_user", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The status is recomputed on every element, so after the loop it reflects
                        // whether peerId appears anywhere: ["5","17"] with peerId "17" gives
                        // online. An empty array skips the loop and keeps the previous status.
                        JSONArray onlineArray = (JSONArray) args[0];
                        List<String> onlineList = new ArrayList<String>();
                        for (int i = 0; i < onlineArray.length(); i++) {
                            try {
                                onlineList.add(onlineArray.getString(i));
                                status = onlineList.contains(peerId)
                                        ? getResources().getString(R.string.online)
                                        : getResources().getString(R.string.offline);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The status line shows online or offline; the typing handler later
                        // restores this same value.
                        statusView.setText(status);
                    }
                });
            }
        });
    }

    /**
     * Shows the send button and emits Istype "type" while the input holds non-blank text;
     * otherwise it shows the record button, emits "stop" and restores the status line. Text of
     * only spaces trims to length 0 and counts as empty, and both events are emitted on every
     * edit.
     */
    void setupTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int j, int k) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        editable.toString().trim().length() > 0) {
                    sendLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                    recordIcon.setVisibility(View.GONE);
                    socket.emit("Istype", myId, peerId, "type");
                    // The click listener is replaced on every edit; only the latest one is active.
                    sendLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The sender is built at click time, so it receives the reply fields
                            // as they are when the button is pressed.
                            sender = new Nogram_sendfile(Nogram_chat.this, replyUserView, inputEdit, replyLayout, myId, peerId,
                                    replyMsg, replyId, replyUser, replyType, roomId, peerName, image,
                                    pendingForward, currentMessage, messages, chatAdapter, chatList, socket);
                            sender.send_message();
                        }
                    });
                } else {
                    sendLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    recordIcon.setVisibility(View.VISIBLE);
                    socket.emit("Istype", myId, peerId, "stop");
                    statusView.setText(status);
                }
            }
        });

        // The status line shows the typing text only when the event's userid is this peer and its
        // type is "true"; any other event restores the saved online or offline status.
        socket.on("Is_type", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            String typing = data.getString("type");
                            String userId = data.getString("userid");
                            if (peerId.equals(userId) && typing.equals("true")) {
                                statusView.setText(peerName + getResources().getString(R.string.is_typing));
                            } else {
                                statusView.setText(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Installs press-and-hold recording only if the input is empty at this point in onCreate.
     * Pressing starts a recording into the app's external cache, and releasing stops it and sends
     * the clip as "voice".
     */
    @SuppressLint("ClickableViewAccessibility")
    void setupRecordTouch() {
        if (inputEdit.getText().toString().isEmpty()) {
            sendLayout.setVisibility(View.GONE);
            recordIcon.setVisibility(View.VISIBLE);
            recordLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ColoredToast.success(Nogram_chat.this, "ضبط صدا شروع شد", Toast.LENGTH_LONG).show();
                            recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle2));
                            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_circle));
                            Environment.getExternalStorageDirectory();
                            // Recordings go under the app's external cache in ChatApp/Audio;
                            // mkdirs creates any missing folders.
                            File fullPath = new File(getExternalCacheDir() + "/ChatApp");
                            if (!fullPath.exists()) fullPath.mkdirs();
                            File audioDir = new File(fullPath + "/Audio");
                            if (!audioDir.exists()) audioDir.mkdirs();
                            // File names come from the current time in milliseconds, so each press
                            // gets a new file.
                            audioPath = audioDir + "/" + System.currentTimeMillis() + ".mp3";
                            // MediaRecorderReady must run after audioPath is set, because it uses
                            // that field as the output file.
                            MediaRecorderReady();
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            // A 100 ms vibration marks the start of recording, on devices that
                            // have a vibrator.
                            if (vibrator != null) vibrator.vibrate(100);
                            return true;
                        case MotionEvent.ACTION_UP:
                            recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle));
                            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_record));
                            try {
                                // stop throws a RuntimeException when the recorder holds no valid
                                // data, for example on a very short press or if it never started.
                                // The recorder is then reset and released and nothing is sent.
                                recorder.stop();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                recorder.reset();
                                recorder.release();
                                return true;
                            }
                            recorder.reset();
                            recorder.release();
                            sender = new Nogram_sendfile(Nogram_chat.this, replyUserView, inputEdit,
                                    replyLayout, myId, peerId, replyMsg, replyId, replyUser,
                                    replyType, roomId, peerName, image, pendingForward,
                                    currentMessage, messages, chatAdapter, chatList, socket);
                            // The clip is sent with type "voice", which onMessageEvent previews
                            // like audio.
                            sender.Sendfile(audioPath, "voice");
                            return true;
                    }
                    // Move and any other action are not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Asks for storage and microphone together under each request code 1 to 4;
     * onRequestPermissionsResult handles all four the same way.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 2);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 3);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 4);
    }

    /**
     * EventBus delivers reply selections on the main thread, and only while the activity is
     * registered, between onStart and onStop. The stored reply fields are what the next
     * Nogram_sendfile receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onMessageEvent(Datamodel_nogram_reply event) {
        replyMsg = event.getMsgreply();
        replyId = event.getIdreply();
        replyUser = event.getUserreply();
        replyType = event.getTypereply();
        replyLayout.setVisibility(View.VISIBLE);
        replyUserView.setVisibility(View.VISIBLE);
        replyUserView.setText(replyUser);

        // The preview depends on the type: text shows the message, voice and audio show the record
        // icon, image and video load replyMsg through Glide, and file shows the file icon. Any
        // other type leaves the preview views as they were.
        switch (replyType) {
            case "text":
                replyTextView.setVisibility(View.VISIBLE);
                replyImage.setVisibility(View.GONE);
                replyTextView.setText(replyMsg);
                break;
            case "voice":
            case "audio":
                replyTextView.setVisibility(View.GONE);
                replyImage.setVisibility(View.VISIBLE);
                replyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_record));
                break;
            case "image":
                replyTextView.setVisibility(View.GONE);
                replyImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(replyMsg).into(replyImage);
                break;
            case "video":
                replyTextView.setVisibility(View.GONE);
                replyImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(replyMsg).into(replyImage);
                break;
            case "file":
                replyTextView.setVisibility(View.GONE);
                replyImage.setVisibility(View.VISIBLE);
                replyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
                break;
        }

        // Closing the reply clears all four fields and hides the preview, so the next send goes
        // out without a reply.
        closeReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyMsg = null;
                replyId = null;
                replyUser = null;
                replyType = "null";
                replyImage.setImageDrawable(null);
                replyLayout.setVisibility(View.GONE);
                replyTextView.setVisibility(View.GONE);
                replyImage.setVisibility(View.GONE);
                replyUserView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Registering with EventBus here pairs with the unregister in onStop; connectSocket reconnects
     * a socket that was dropped, for example after the home key handler disconnected it.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        connectSocket();
        super.onStart();
    }

    @Override
    protected void onResume() { super.onResume(); }

    /**
     * Entered with "my", it signals the refresh receiver to reload tab "3"; otherwise it opens
     * this user's own profile on tab "3". Either way the socket is disconnected and the activity
     * finishes without the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("profile").equals("my")) {
            Intent intent = new Intent("refresh");
            intent.putExtra("fragment_ref", "ok");
            intent.putExtra("tab_id", "3");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(this, Nogram_profile.class);
            intent.putExtra("userid", myId);
            intent.putExtra("tab_id", "3");
            startActivity(intent);
        }
        socket.disconnect();
        super.finish();
    }

    /**
     * Unregisters from EventBus, so reply events are not delivered while the activity is stopped.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only successful picks with a result intent are handled, and each request code matches one
     * picker. Sizes are compared in whole megabytes after integer division, so a 30.9 MB video
     * counts as 30 and is refused, while a 29.9 MB one counts as 29 and is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent result) {
        super.onActivityResult(requestCode, responseCode, result);
        if (responseCode == RESULT_OK && result != null) {
            Uri fileUri;
            Cursor cursor;
            switch (requestCode) {
                case 1:
                    fileUri = result.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // The MediaStore DATA column gives the file's path, which the sender needs in
                    // place of the content URI; a null cursor means nothing is sent.
                    cursor = getContentResolver().query(fileUri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        cursor.close();
                        sender = new Nogram_sendfile(this, replyUserView, inputEdit, replyLayout, myId, peerId,
                                replyMsg, replyId, replyUser, replyType, roomId, peerName, image,
                                pendingForward, currentMessage, messages, chatAdapter, chatList, socket);
                        sender.Sendfile(imagePath, "image");
                    }
                    break;
                case 2:
                    fileUri = result.getData();
                    String[] videoProjection = {MediaStore.Video.Media.DATA};
                    cursor = getContentResolver().query(fileUri, videoProjection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String videoPath = cursor.getString(cursor.getColumnIndex(videoProjection[0]));
                        cursor.close();
                        // Videos must be under 30 whole megabytes; larger ones show a dialog with
                        // the limit and are not sent.
                        if ((new File(videoPath).length() / 1024) / 1024 < 30) {
                            sender = new Nogram_sendfile(this, replyUserView, inputEdit, replyLayout, myId, peerId,
                                    replyMsg, replyId, replyUser, replyType, roomId, peerName, image,
                                    pendingForward, currentMessage, messages, chatAdapter, chatList, socket);
                            sender.Sendfile(videoPath, "video");
                        } else {
                            Dialog dlgSize = new Dialogmsg(this, "حداکثر حجم مجاز 30 مگابایت می باشد.");
                            dlgSize.show();
                        }
                    }
                    break;
                case 3:
                    fileUri = result.getData();
                    String[] audioProjection = {MediaStore.Audio.Media.DATA};
                    cursor = getContentResolver().query(fileUri, audioProjection, null, null, null);
                    // Unlike the other branches, a null cursor returns from the method here.
                    if (cursor == null) return;
                    cursor.moveToFirst();
                    String audioPath = cursor.getString(cursor.getColumnIndex(audioProjection[0]));
                    cursor.close();
                    // Audio has a lower limit of 20 whole megabytes.
                    if ((new File(audioPath).length() / 1024) / 1024 < 20) {
                        sender = new Nogram_sendfile(this, replyUserView, inputEdit, replyLayout, myId, peerId,
                                replyMsg, replyId, replyUser, replyType, roomId, peerName, image,
                                pendingForward, currentMessage, messages, chatAdapter, chatList, socket);
                        sender.Sendfile(audioPath, "audio");
                    } else {
                        Dialog dlgSize = new Dialogmsg(this, "حداکثر حجم مجاز 20 مگابایت می باشد.");
                        dlgSize.show();
                    }
                    break;
                case 4:
                    fileUri = result.getData();
                    // FilePath resolves the chosen URI to a path; a null or empty result sends
                    // nothing and shows no dialog.
                    String path = FilePath.getPath(this, fileUri);
                    filePath = path;
                    if (filePath != null && !filePath.equals("")) {
                        // The extension is the text after the last dot and is compared
                        // case-sensitively, so "report.PDF" is refused; a path without a dot
                        // compares the whole path and is refused.
                        String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
                        long size = new File(filePath).length() / 1024 / 1024;

                        if (fileExtension.equals("doc") ||
                                fileExtension.equals("docx") ||
                                fileExtension.equals("pdf") ||
                                fileExtension.equals("zip") ||
                                fileExtension.equals("rar") ||
                                fileExtension.equals("ppt") ||
                                fileExtension.equals("pptx") ||
                                fileExtension.equals("xls") ||
                                fileExtension.equals("xlsx") ||
                                fileExtension.equals("mp3") ||
                                fileExtension.equals("ogg") ||
                                fileExtension.equals("jpg") ||
                                fileExtension.equals("png") ||
                                fileExtension.equals("gif") ||
                                fileExtension.equals("mp4")) {

                            // Files of any allowed extension share the 30 whole megabyte limit and
                            // are sent as type "file".
                            if (size < 30) {
                                sender = new Nogram_sendfile(this, replyUserView, inputEdit,
                                        replyLayout, myId, peerId, replyMsg, replyId, replyUser,
                                        replyType, roomId, peerName, image, pendingForward,
                                        currentMessage, messages, chatAdapter, chatList, socket);
                                sender.Sendfile(filePath, "file");
                            } else {
                                Dialog dlgSize = new Dialogmsg(this, "حداکثر حجم مجاز 30 مگابایت می باشد.");
                                dlgSize.show();
                            }
                        } else {
                            Dialog dlgFormat = new Dialogmsg(this, "فرمتهای مجاز: doc،docx،pdf،zip،rar,ppt,pptx,xls,xlsx,mp3,ogg,jpg,png,mp4");
                            dlgFormat.show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks up a remote file's size with a GET request and formats it as KB or MB the same way as
     * elsewhere in this class. On success it stores the result in fileSize and toasts it; on an
     * IOException it returns "error" and nothing is stored.
     */
    private class feedbackfile extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String urlStr = strings[0];
            String result;
            URL url;
            try {
                url = new URL(urlStr);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Asking for the identity encoding stops the connection from transparently
                // requesting gzip, in which case the reported content length is -1 instead of the
                // real byte count.
                connection.setRequestProperty("Accept-Encoding", "identity");
                // The cast assumes an http or https URL.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoOutput(true);
                long size = httpConnection.getContentLength() / 1024;
                // 3,145,728 bytes is 3072 KB and then 3 MB, shown "3MB"; any length up to 2047 KB
                // stays in KB, because 2047 / 1024 = 1 is not above 1.
                result = (size / 1024) > 1 ? String.valueOf(size / 1024) + "MB" : String.valueOf(size) + "KB";
            } catch (IOException err) {
                err.printStackTrace();
                result = "error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("error")) {
                fileSize = result;
                Toast.makeText(Nogram_chat.this, result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The "scrolling" broadcast's position extra is a message server id, not an index. The list
     * scrolls so the entry with that id is at the top, and if no entry matches, nothing moves.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollPosition = intent.getStringExtra("position");
            for (int i = 0; i < messages.size(); i++) {
                currentMessage = messages.get(i);
                if (currentMessage.getIdchat().equals(scrollPosition)) {
                    ((LinearLayoutManager) Objects.requireNonNull(chatList.getLayoutManager()))
                            .scrollToPositionWithOffset(i, 0);
                }
            }
        }
    };

    /**
     * Each picker uses the request code constant that onActivityResult expects for its media kind,
     * with the MediaStore collection as the pick source.
     */
    void pickImage() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, RequestPermissionImage);
    }

    void pickVideo() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, RequestPermissionVideo);
    }

    void pickAudio() {
        Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, RequestPermissionAudio);
    }

    /**
     * Accepts any MIME type through a chooser; the extension and size checks happen in
     * onActivityResult, case 4.
     */
    void pickFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "انتخاب فایل برای آپلود"),
                RequestPermissionFile);
    }

    /**
     * The results follow the order of the requested array, so index 0 is storage and index 1 is
     * the microphone; a single toast reports whether both were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (grantResults.length > 0) {
                    boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean micPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    Toast.makeText(Nogram_chat.this, readPermission && micPermission ?
                            "دسترسی باز است" : "دسترسی بسته است", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * True only when both storage write and audio recording are granted.
     */
    public boolean checkPermission() {
        int storageResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);
        return storageResult == PackageManager.PERMISSION_GRANTED
                && audioResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * MediaRecorder needs this order: source, then output format, then encoder, then output file,
     * then prepare and start. If prepare or start fails, the recorder is left unstarted, and the
     * stop on release throws and is caught there.
     */
    public void MediaRecorderReady() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException | IOException ise) {
            ise.printStackTrace();
        }
    }

    /**
     * Inflates the attachment menu without a parent and shows it through FloatingView. Each of the
     * four options launches its picker and then dismisses the floating window.
     */
    @SuppressLint("InflateParams")
    void showAttachmentPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupView = layoutInflater.inflate(R.layout.popup_attachment, null, false);
        LinearLayout pickImageLayout = popupView.findViewById(R.id.lyr_image),
                     pickVideoLayout = popupView.findViewById(R.id.lyr_video),
                     pickAudioLayout = popupView.findViewById(R.id.lyr_audio),
                     pickFileLayout = popupView.findViewById(R.id.lyr_file);
        pickImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                FloatingView.dismissWindow();
            }
        });
        pickVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideo();
                FloatingView.dismissWindow();
            }
        });
        pickAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAudio();
                FloatingView.dismissWindow();
            }
        });
        pickFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile();
                FloatingView.dismissWindow();
            }
        });
        FloatingView.onShowPopup(this, popupView);
    }

//Broadcasts
    class InnerRecevier extends BroadcastReceiver {
        /**
         * A system-dialog close with reason "homekey" means the user left with the home button.
         * The socket is told to disconnect and is closed, and reconnectPending is cleared so a
         * later network change does not restart the chat. onStart reconnects when the user
         * returns.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        if (socket.connected()) {
                            socket.emit("Disconnect", myId);
                            socket.disconnect();
                            reconnectPending = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered for both connectivity and Wi-Fi state broadcasts, so one network change can
     * arrive twice; only the first arrival after a loss finds the flag set.
     */
    class checkbroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hasConnection;
            // Connected means an active network exists and reports itself connected; any other
            // state counts as a loss.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            hasConnection = activeNetwork != null &&
                    activeNetwork.isConnected();

            if (hasConnection) {
                if (reconnectPending) {
                    // Reconnects by restarting the activity with the same intent, and with no
                    // transition animation, one second after the network returns. onCreate then
                    // builds a fresh socket, listeners and history. This only happens if a loss
                    // was seen first. The flag is cleared here so a second broadcast does not
                    // post another restart.
                    reconnectPending = false;
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    }, 1000);
                }
            } else {
                // Any broadcast that finds no connected network arms the restart for the next time
                // a connection returns.
                reconnectPending = true;
            }
        }
    }

    /**
     * Tells the server this user is leaving and closes the socket before the three receivers are
     * unregistered; EventBus is already handled in onStop.
     */
    @Override
    public void onDestroy() {
        socket.emit("Disconnect", myId);
        socket.disconnect();
        unregisterReceiver(networkReceiver);
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}

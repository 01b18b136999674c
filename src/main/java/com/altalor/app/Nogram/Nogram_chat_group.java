/*
 * Runs the screen for one group chat. It opens a socket.io connection, loads the group's stored
 * messages from the local database, and keeps the RecyclerView in step with socket events for new
 * messages, send confirmations, seen marks, deletions, typing and group removal. onCreate reads
 * the user from Hawk and the group from the launching intent. When no local group row exists it
 * shows a join bar; otherwise it loads history, registers the listeners and resends pending rows.
 * Text, picked media, shared files and recorded voice are each sent through a fresh
 * Nogram_sendfile_group built from the current fields, all sharing one messages list and adapter.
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
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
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
import com.altalor.app.Nogram.Helper.Nogram_sendfile_group;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_chat_group extends AppCompatActivity implements Base_url{
    /**
     * Per-screen state. userId and username come from Hawk, while groupId, groupName, groupImage,
     * scrollToId and source come from the launching intent. creator comes from the local group
     * row. The four reply fields are set by onMessageEvent and handed to every new sender helper,
     * so they shape the next message sent. Several of these use the text "null" rather than Java
     * null to mean empty.
     */
    String userId,username,groupId,groupName,groupImage,creator,scrollToId,source,memberCount,userAvatar,replyMessage
            ,replyId,replyUser,replyType,filePath,fileSize;
    /**
     * Holds only the most recently built sender helper. Each send path replaces it with a new
     * instance built from the field values at that moment.
     */
    Nogram_sendfile_group sendfileHelper;
    Adapter_nogram_chat chatAdapter;
    /**
     * The single list that chatAdapter shows. History, live messages, confirmations, deletions and
     * the sender helpers all add to it or edit it in place, so an index into it is also the
     * adapter position.
     */
    List<Datamodel_nogram_chat> messages = new ArrayList<>();
    Socket socket;
    MediaRecorder recorder;
    ImageView backButton,emojiButton,attachButton,recordButton,searchButton,groupImageView,replyImageView,closeReplyButton;
    EmojiconEditText inputEditText;
    TextView titleView,statusView,replyUserView;
    EmojiconTextView replyMessageView;
    RecyclerView chatRecycler;
    LinearLayout joinLayout,chatLayout;
    /**
     * These four codes serve both as permission request codes and as startActivityForResult codes.
     * onActivityResult tells the kind of picked media apart by the code it receives back.
     */
    public static final int RequestPermissionImage = 1,RequestPermissionVideo=2,RequestPermissionAudio=3,RequestPermissionFile=4;
    /**
     * audioPath is set on each record press just before the recorder is built. scrollPosition
     * starts as the text "null" and is overwritten by the scroll broadcast.
     */
    String audioPath, scrollPosition = "null";
    RelativeLayout rootView,sendLayout,recordLayout,replyLayout;
    /**
     * Shared scratch slot. Each loop and listener reassigns it, and it is also passed into every
     * new sender helper, so the helper gets whatever the last loop or listener left here.
     */
    Datamodel_nogram_chat currentMessage;
    checkbroadcast networkReceiver;
    InnerRecevier closeDialogsReceiver;
    /**
     * Set to true when the network receiver sees no connection. The receiver uses it so that only
     * a change from offline back to online restarts the screen.
     */
    boolean  wasOffline;

    /**
     * Handles the local "scrolling" broadcast, which carries a message id in its "position" extra.
     * It scans every loaded message and scrolls each matching index to the top of the list. For
     * example, if the id sits at index 7, item 7 is placed at offset 0. If several entries match,
     * the last scroll wins. If none match, nothing moves.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollPosition = intent.getStringExtra("position");
            for (int i = 0; i < messages.size(); i++) {
                currentMessage = messages.get(i);
                if (currentMessage.getIdchat().equals(scrollPosition)) {
                    // Throws if the recycler has no layout manager. The cast on the next line
                    // relies on the LinearLayoutManager set in onCreate.
                    Objects.requireNonNull(chatRecycler.getLayoutManager());
                    ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(i,0);
                }
            }
        }
    };

    /**
     * Asks for storage write and microphone access once under each of the four codes.
     * onRequestPermissionsResult handles all four codes the same way, reading the two results in
     * this array order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},RequestPermissionImage);
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},RequestPermissionVideo);
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},RequestPermissionAudio);
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},RequestPermissionFile);
    }

    /**
     * Builds a new recorder that writes to audioPath, which must already be set. It uses the
     * microphone, a 3GP container and the AAC encoder. prepare has to come before start. If either
     * call throws, the error is only printed and the recorder is left unstarted, so the later stop
     * on release throws and takes its catch branch.
     */
    public void MediaRecorderReady(){
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the attachment chooser and shows it through FloatingView. Each of the four rows
     * starts its own system picker and then dismisses the floating window, so the popup never
     * stays open behind the picker.
     */
    @SuppressLint("InflateParams")
    void showAttachmentPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflatedLayout = inflater.inflate(R.layout.popup_attachment, null, false);
        LinearLayout lyr_image = inflatedLayout.findViewById(R.id.lyr_image);
        LinearLayout lyr_video = inflatedLayout.findViewById(R.id.lyr_video);
        LinearLayout lyr_audio = inflatedLayout.findViewById(R.id.lyr_audio);
        LinearLayout lyr_file = inflatedLayout.findViewById(R.id.lyr_file);
        lyr_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
                FloatingView.dismissWindow();
            }
        });
        lyr_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickVideo();
                FloatingView.dismissWindow();
            }
        });
        lyr_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickAudio();
                FloatingView.dismissWindow();
            }
        });
        lyr_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFile();
                FloatingView.dismissWindow();
            }
        });
        FloatingView.onShowPopup(this, inflatedLayout);
    }

    /**
     * Loads every stored row for groupId into messages, one model per row, then marks the group
     * seen on the server, attaches the adapter and scrolls. It runs once in onCreate, before the
     * socket listeners, so live events add to a list that already holds the history.
     */
    public void chat_history(){
        Database_Chat db = new Database_Chat(Nogram_chat_group.this);
        Cursor cursor = db.get_chatgroup(groupId);
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never runs and
        // the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            currentMessage = new Datamodel_nogram_chat();
            currentMessage.setIdchat(cursor.getString(cursor.getColumnIndex("idchat")));
            currentMessage.setSender(cursor.getString(cursor.getColumnIndex("sender")));
            currentMessage.setReceiver(cursor.getString(cursor.getColumnIndex("idgroup")));
            currentMessage.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            currentMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            currentMessage.setReplymsg(cursor.getString(cursor.getColumnIndex("reply")));
            currentMessage.setReplyid(cursor.getString(cursor.getColumnIndex("idreply")));
            currentMessage.setReplyuser(cursor.getString(cursor.getColumnIndex("userreply")));
            currentMessage.setReplytype(cursor.getString(cursor.getColumnIndex("typereply")));
            currentMessage.setForward(cursor.getString(cursor.getColumnIndex("forward")));
            currentMessage.setIdforward(cursor.getString(cursor.getColumnIndex("idforward")));
            String rowDate = cursor.getString(cursor.getColumnIndex("date"));
            String rowTime = cursor.getString(cursor.getColumnIndex("time"));
            // Rows from other users keep the server's UTC date and time, so they are shown in the
            // device zone like live messages. Own rows already hold local values.
            if (!userId.equals(cursor.getString(cursor.getColumnIndex("sender")))) {
                try {
                    // The pattern is parsed in UTC and formatted in the device zone. For example,
                    // a stored 22:30 on a device at UTC+3:30 becomes 02:00, and the date part
                    // rolls forward one day.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date parsed = sdf.parse(rowDate + " " + rowTime);
                    sdf.setTimeZone(TimeZone.getDefault());
                    String localText = sdf.format(parsed);
                    // The formatted text follows "yyyy/MM/dd HH:mm", 16 characters long. The first
                    // 10 are the date, and index 11 onward is the time, which skips the space.
                    rowDate = localText.substring(0, 10);
                    rowTime = localText.substring(11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            currentMessage.setDate(rowDate);
            currentMessage.setTime(rowTime);
            currentMessage.setMilitime(cursor.getString(cursor.getColumnIndex("militime")));
            currentMessage.setSeen(cursor.getString(cursor.getColumnIndex("seen")));
            // The "group" token and the group's creator are set on every model, whether it came
            // from history or from a live event.
            currentMessage.setToken("group");
            currentMessage.setCreator(creator);
            currentMessage.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            currentMessage.setLink(cursor.getString(cursor.getColumnIndex("link")));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            currentMessage.setType(type);
            // Uses the stored local link when there is one, and falls back to the server url when
            // the link holds the text "null", as live messages do.
            String file = cursor.getString(cursor.getColumnIndex("link"));
            if (file.equals("null")) {
                file = cursor.getString(cursor.getColumnIndex("url"));
            }
            if (type.equals("file")) {
                final String file_name = file.substring(file.lastIndexOf("/") + 1);
                currentMessage.setFile_name(file_name);
                // length holds whole kilobytes and sizeInKb whole megabytes, both by integer
                // division. A path that is a url, or a file that no longer exists, gives a File
                // length of 0, which shows as "0KB".
                long length = new File(file).length() / 1024; // in KB
                long sizeInKb = length / 1024; // in MB
                String fileSizeText;
                // Only sizes of 2 MB or more are shown in MB. For example, 5,242,880 bytes gives
                // 5120 KB and 5 MB, shown as "5MB". 1,500,000 bytes gives 1464 KB and 1 MB, and
                // since 1 is not above 1 it shows "1464KB".
                if (sizeInKb > 1 ) {
                    fileSizeText = String.valueOf(sizeInKb) + "MB";
                } else {
                    fileSizeText = String.valueOf(length) + "KB";
                }
                currentMessage.setFile_size(fileSizeText);
            } else if(type.equals("audio")){
                final String file_name = file.substring(file.lastIndexOf("/") + 1);
                currentMessage.setFile_name(file_name);
                currentMessage.setFile_size("null");
            } else {
                currentMessage.setFile_name("null");
                currentMessage.setFile_size("null");
            }
            messages.add(currentMessage);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        // Tells the server that this user has seen the group once the history is in place.
        socket.emit("Chatseen_group", groupId);
        chatAdapter.notifyDataSetChanged();
        // The adapter is first attached here. The socket listeners later attach it again after
        // their updates.
        chatRecycler.setAdapter(chatAdapter);
        // scrollToId comes from the "positionpost" extra. The text "null" means there is no
        // target, so the list jumps to its last item. Otherwise each entry whose id matches is
        // scrolled to the top.
        if (scrollToId.equals("null")) {
            Objects.requireNonNull(chatRecycler.getLayoutManager());
            ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
        } else {
            for (int i = 0; i < messages.size(); i++) {
                currentMessage = messages.get(i);
                if (currentMessage.getIdchat().equals(scrollToId)) {
                    Objects.requireNonNull(chatRecycler.getLayoutManager());
                    ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    /**
     * Returns true only when both storage write and microphone access are granted. If either is
     * missing, onCreate asks for both.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run right after setContentView. onCreate touches these views before any other setup.
     */
    void bindViews(){
        replyUserView = findViewById(R.id.user_reply);
        replyMessageView = findViewById(R.id.msg_reply);
        titleView = findViewById(R.id.title_chat);
        statusView = findViewById(R.id.status_chat);
        inputEditText = findViewById(R.id.et_chat);
        closeReplyButton = findViewById(R.id.img_close);
        attachButton = findViewById(R.id.img_attach);
        emojiButton = findViewById(R.id.img_emoji);
        groupImageView = findViewById(R.id.image_chat);
        replyImageView = findViewById(R.id.img_reply);
        recordButton = findViewById(R.id.icon_record);
        backButton = findViewById(R.id.iconback);
        searchButton = findViewById(R.id.icon_search);
        replyLayout = findViewById(R.id.lyr_reply);
        sendLayout = findViewById(R.id.lyr_send);
        recordLayout = findViewById(R.id.lyr_record);
        chatLayout = findViewById(R.id.lyr_chat);
        joinLayout = findViewById(R.id.lyr_join);
        rootView = findViewById(R.id.root_view);
        chatRecycler = findViewById(R.id.recyclerchat);
    }

    /**
     * Listens for "Chat_seen_group". When its "seen" field is "seen", it marks the group's local
     * rows via update_chatgroup and flips every in-memory entry whose seen is "false" to "true".
     * chatAdapter is replaced by a new adapter over the same list. The layout manager's state is
     * saved before and restored after reattaching, so the scroll position survives. The reattach
     * and restore also run when the field differs or the JSON read fails.
     */
    void listenChatSeenGroup() {
        socket.on("Chat_seen_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // args is captured by the inner Runnable, and the socket delivers the
                        // payload as its first element.
                        JSONObject obj = (JSONObject) args[0];
                        Objects.requireNonNull(chatRecycler.getLayoutManager());
                        final Parcelable recyclerViewState = chatRecycler.getLayoutManager().onSaveInstanceState();
                        try {
                            if (obj.getString("seen").equals("seen")) {
                                Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                                db.update_chatgroup(groupId);
                                db.close();
                                chatAdapter = new Adapter_nogram_chat(Nogram_chat_group.this, messages, socket);
                                for (int i = 0; i < messages.size(); i++) {
                                    currentMessage = messages.get(i);
                                    if (currentMessage.getSeen().equals("false")) {
                                        currentMessage.setSeen("true");
                                        chatAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                        chatRecycler.setAdapter(chatAdapter);
                        Objects.requireNonNull(chatRecycler.getLayoutManager()).onRestoreInstanceState(recyclerViewState);
                    }
                });
            }
        });
    }

    /**
     * Called last in onCreate, after chat_history, so the messages list and the attached adapter
     * handed to each helper already hold the stored history.
     */
    void resendPendingMessages() {
        Database_Chat db = new Database_Chat(Nogram_chat_group.this);
        Cursor cursor = db.get_chatwait_group(userId);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // militime is the client-side timestamp stored with a pending row. The
            // "Receiveme_group" listener matches a confirmation back to its entry in messages by
            // this same value.
            String time = cursor.getString(cursor.getColumnIndex("militime"));
            String file = cursor.getString(cursor.getColumnIndex("link"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // Each pending row of this group (its "Receiveme_group" answer is stored against
            // groupId) gets a helper built from the current fields. A text row is only checked for
            // completion, while any other type is uploaded again from its local link.
            if (groupId.equals(cursor.getString(cursor.getColumnIndex("idgroup")))) {
            sendfileHelper = new Nogram_sendfile_group(this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
            if (type.equals("text")) {
                sendfileHelper.check_sendfinish(userId, groupId, username, time);
            } else {
                sendfileHelper.reupload(file, userId, groupId, username, time, type);
            }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
    }

    /**
     * Answers the server's presence check. "Checkonline" brings a user id and an Ack callback.
     * Only when the id is this user's does it call the ack with userId. Other ids get no reply
     * from this screen.
     */
    void listenCheckOnline() {
        socket.on("Checkonline", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String id = (String) args[0];
                        if (userId.equals(id)) {
                            Ack ack = (Ack) args[1];
                            ack.call(userId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the group's member count. The one-shot listener is registered before the
     * emit, so the reply cannot arrive unhandled. memberCount is assigned only here, and the
     * typing logic reuses it to restore the status line.
     */
    void loadMemberCount() {
        socket.once("Count_usergroup", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            memberCount = String.valueOf(data.getInt("count"));
                            // Shows the count followed by a fixed word label.
                            statusView.setText(memberCount + " نفر");
                            // The title and image click handlers are installed only after the
                            // count arrives, so they always pass a loaded count to the info
                            // screen. Both open group info and close this chat.
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Nogram_chat_group.this, Nogram_group_info.class);
                                    intent.putExtra("groupid", groupId);
                                    intent.putExtra("count", memberCount);
                                    intent.putExtra("name", groupName);
                                    intent.putExtra("image", groupImage);
                                    intent.putExtra("type", source);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            groupImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Nogram_chat_group.this, Nogram_group_info.class);
                                    intent.putExtra("groupid", groupId);
                                    intent.putExtra("count", memberCount);
                                    intent.putExtra("name", groupName);
                                    intent.putExtra("image", groupImage);
                                    intent.putExtra("type", source);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Sent after the once listener above is registered.
        socket.emit("Countusergroup", groupId);
    }

    /**
     * On "Delete_message_group", removes the row with the given id from the local database and
     * drops the matching entry from messages. The adapter is then reattached with the layout state
     * saved and restored around it, keeping the scroll position.
     */
    void listenDeleteMessage() {
        // Registered with on, so this activity instance handles every delete event.
        socket.on("Delete_message_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String id = (String) args[0];
                        Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                        db.delete_chatgroup(id);
                        db.close();
                        Objects.requireNonNull(chatRecycler.getLayoutManager());
                        final Parcelable recyclerViewState = chatRecycler.getLayoutManager().onSaveInstanceState();
                        for(int i = 0 ; i < messages.size() ; i++){
                            currentMessage = messages.get(i);
                            if(currentMessage.getIdchat().equals(id)){
                                messages.remove(i);
                                chatAdapter.notifyItemChanged(i);
                            }
                        }
                        chatRecycler.setAdapter(chatAdapter);
                        Objects.requireNonNull(chatRecycler.getLayoutManager()).onRestoreInstanceState(recyclerViewState);
                    }
                });
            }
        });
    }

    /**
     * Registered only on the join branch of onCreate. On "Jointo_group", it stores the group
     * details from the event with create_group and then restarts the screen with the same intent.
     * On the restart, get_groupinfo finds the new row, so the chat branch runs instead of the join
     * bar.
     */
    void listenJoinedGroup() {
        socket.on("Jointo_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                            String id = data.getString("id");
                            String idname = data.getString("idname");
                            String name = data.getString("name");
                            String des = data.getString("description");
                            String image = data.getString("image");
                            String type = data.getString("type");
                            String category = data.getString("category");
                            String creator = data.getString("creator");
                            String link = data.getString("link");
                            db.create_group(id, idname, name, des, image, type, category, creator, link);
                            db.close();
                            finish();
                            // The zero transitions around finish and startActivity hide the
                            // restart animation.
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each picker uses the request code of its own kind, so onActivityResult can route the result.
     * The audio, image and video pickers read from the shared external MediaStore collections.
     */
    void pickAudio() {
        Intent audioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(audioIntent, RequestPermissionAudio);
    }

    void pickFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "انتخاب فایل برای آپلود"), RequestPermissionFile);
    }

    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RequestPermissionImage);
    }

    void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RequestPermissionVideo);
    }

    /**
     * Registers two listeners. "Receivechat_group" delivers messages posted to any group.
     * "Receiveme_group" confirms a message this user sent.
     */
    void listenReceiveMessages(){
        socket.on("Receivechat_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        currentMessage = new Datamodel_nogram_chat();
                        try {
                            // Events for other groups skip the parsing, but the notify, scroll and
                            // seen emit after the try block still run for them.
                            if (groupId.equals(data.getString("idgroup"))){
                                // The server sends date and time in UTC. They are converted to the
                                // device zone for display in the same way chat_history converts
                                // other users' stored rows.
                                final String time = data.getString("date") + " " + data.getString("time");
                                String currentDateandTime = time;
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date = sdf.parse(currentDateandTime);
                                sdf.setTimeZone(TimeZone.getDefault());
                                String newText = sdf.format(date);
                                String newDate = newText.substring(0, 10);
                                String newTime = newText.substring(11);
                                currentMessage.setIdchat(data.getString("id"));
                                currentMessage.setSender(data.getString("sender"));
                                currentMessage.setReceiver(data.getString("idgroup"));
                                currentMessage.setUsername(data.getString("username"));
                                currentMessage.setMessage(data.getString("message"));
                                currentMessage.setReplymsg(data.getString("reply"));
                                currentMessage.setReplyid(data.getString("idreply"));
                                currentMessage.setReplyuser(data.getString("userreply"));
                                currentMessage.setReplytype(data.getString("typereply"));
                                currentMessage.setForward(data.getString("forward"));
                                currentMessage.setIdforward(data.getString("idforward"));
                                currentMessage.setDate(newDate);
                                currentMessage.setTime(newTime);
                                currentMessage.setMilitime(data.getString("militime"));
                                currentMessage.setToken("group");
                                currentMessage.setCreator(creator);
                                currentMessage.setSeen(data.getString("seen"));
                                currentMessage.setType(data.getString("type"));
                                currentMessage.setUrl(data.getString("url"));
                                // Live messages have no local copy, so link is the text "null".
                                // chat_history falls back to the url for these rows.
                                currentMessage.setLink("null");
                                // A file's size needs a network request, so it runs on a plain
                                // thread and writes into the same model object after it has been
                                // added to the list. No adapter call follows, so the size shows
                                // the next time that row is bound.
                                if (data.getString("type").equals("file")) {
                                    final Datamodel_nogram_chat fileMessage = currentMessage;
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Using lastIndexOf with '/' takes the last path
                                                // segment of the url as the shown file name.
                                                final String file_name = data.getString("url").substring(data.getString("url").lastIndexOf('/') + 1);
                                                fileMessage.setFile_name(file_name);
                                                URL url = new URL(data.getString("url"));
                                                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                                                // getContentLength returns -1 when the server gives
                                                // no length. Integer division turns that into 0, so
                                                // the row shows "0KB".
                                                long lengthOfFile = urlConnection.getContentLength() / 1024; // in KB
                                                final long sizeInKb = lengthOfFile / 1024; // in MB
                                                String fileSizeText;
                                                if (sizeInKb > 1 ) {
                                                    fileSizeText = String.valueOf(sizeInKb) + "MB";
                                                } else {
                                                    fileSizeText = String.valueOf(lengthOfFile) + "KB";
                                                }
                                                fileMessage.setFile_size(fileSizeText);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                                else if(data.getString("type").equals("audio")){
                                    String file_name = data.getString("url").substring(data.getString("url").lastIndexOf('/') + 1);
                                    currentMessage.setFile_name(file_name);
                                    currentMessage.setFile_size("null");
                                } else {
                                    currentMessage.setFile_name("null");
                                    currentMessage.setFile_size("null");
                                }
                                messages.add(currentMessage);
                                Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                                // The row is stored with the server's UTC date and time and a link
                                // of "null". When it is loaded back, chat_history converts the
                                // date and time only if the sender differs from userId.
                                db.add_chatgroup(data.getString("id"), data.getString("sender"), data.getString("idgroup")
                                        , data.getString("message"), data.getString("reply"), data.getString("idreply")
                                        , data.getString("userreply"), data.getString("typereply"), data.getString("forward")
                                        , data.getString("idforward"), data.getString("date"), data.getString("time")
                                        , data.getString("militime"), data.getString("seen"), groupName, groupImage
                                        , data.getString("username"),data.getString("url"),data.getString("type"),"null");
                                db.close();
                            }
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                        // Appends at the last position, reattaches the adapter, scrolls to the end
                        // and reports the group as seen, since this screen is open while the
                        // message arrives.
                        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                        chatRecycler.setAdapter(chatAdapter);
                        Objects.requireNonNull(chatRecycler.getLayoutManager());
                        ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(chatAdapter.getItemCount() - 1,0);
                        socket.emit("Chatseen_group", groupId);
                    }
                });
            }
        });
        // Handles the server's confirmation of a message this user sent. The confirmation stamps
        // the message with the device's current local time rather than a server time.
        socket.on("Receiveme_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date dt = new Date();
                        String currentDateandTime = sdf.format(dt);
                        // The text is reshaped from "yyyy-MM-dd HH:mm" to the slash form used
                        // elsewhere. Characters 0-4, 5-7 and 8-10 become the year, month and day.
                        // The time keeps characters 11-13 as the hour and everything from 14 as
                        // the minutes, so "09:05" stays "09:05".
                        String newDate = currentDateandTime.substring(0, 4) + "/" + currentDateandTime.substring(5, 7) + "/" + currentDateandTime.substring(8, 10);
                        String newTime = currentDateandTime.substring(11, 13) + ":" + currentDateandTime.substring(14);
                        try {
                            String id = data.getString("id");
                            String militime = data.getString("militime");
                            String url = data.getString("url");
                            Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                            // Saves the server id and url along with the local date and time, so
                            // own rows are later read back without conversion.
                            db.update_chattime_group(id, userId, groupId, newDate, newTime, militime, url);
                            db.close();
                            for (int i = 0; i < messages.size(); i++) {
                                currentMessage = messages.get(i);
                                // Pending entries are found by their militime while their seen is
                                // still the text "null". Each match gets the server id, seen
                                // "true", the url and the local date and time.
                                if (currentMessage.getMilitime().equals(militime) && currentMessage.getSeen().equals("null")) {
                                    currentMessage.setIdchat(id);
                                    currentMessage.setSeen("true");
                                    currentMessage.setUrl(url);
                                    currentMessage.setDate(newDate);
                                    currentMessage.setTime(newTime);
                                    currentMessage.setCreator(creator);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                        // Reattaching rebinds every row, so the edited fields of the confirmed
                        // entry are shown.
                        chatRecycler.setAdapter(chatAdapter);
                        Objects.requireNonNull(chatRecycler.getLayoutManager());
                        ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);

                    }
                });
            }
        });
    }

    /**
     * Acts only on RESULT_OK with a non-null intent. For image, video and audio it reads the file
     * path from the MediaStore data column of the returned uri. Video and audio are size-limited,
     * documents are checked by extension and size, and each accepted file is sent through a new
     * helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == RequestPermissionImage) {
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    @SuppressLint("Recycle") Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    // If the provider returns no cursor, nothing is sent and no message is shown.
                    if (c == null) {
                        return;
                    }
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String imagePath = c.getString(columnIndex);
                    c.close();
                    sendfileHelper = new Nogram_sendfile_group(this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                    sendfileHelper.Sendfile(imagePath, "image");
                }
                else if (requestCode == RequestPermissionVideo) {
                    Uri selectedVideo = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    @SuppressLint("Recycle") Cursor c = getContentResolver().query(selectedVideo, filePath, null, null, null);
                    if (c == null) {
                        return;
                    }
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String videoPath = c.getString(columnIndex);
                    c.close();
                    File file = new File(videoPath);
                    long length = file.length() / 1024; // in KB
                    long sizeInMb = length / 1024; // in MB
                    // The limit admits files below 30 MB in whole megabytes. For example,
                    // 31,457,280 bytes gives 30720 KB and 30 MB, so it is rejected. One byte less
                    // gives 30719 KB and 29 MB, so it is sent.
                    if (sizeInMb < 30) {
                        sendfileHelper = new Nogram_sendfile_group(this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                        sendfileHelper.Sendfile(videoPath, "video");
                    } else {
                        Dialog dialog = new Dialogmsg(this, "حداکثر حجم مجاز 30 مگابایت می باشد.");
                        dialog.show();
                    }
                }
                else if (requestCode == RequestPermissionAudio) {
                    Uri selectedAudio = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    @SuppressLint("Recycle") Cursor c = getContentResolver().query(selectedAudio, filePath, null, null, null);
                    if (c == null) {
                        return;
                    }
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String audioPath = c.getString(columnIndex);
                    c.close();
                    File file = new File(audioPath);
                    long length = file.length() / 1024; // in KB
                    long sizeInMb = length / 1024; // in MB
                    // Admits audio only while it is below 20 MB in whole megabytes, meaning under
                    // 20,971,520 bytes.
                    if (sizeInMb < 20) {
                        sendfileHelper = new Nogram_sendfile_group(this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                        sendfileHelper.Sendfile(audioPath, "audio");
                    } else {
                        Dialog dialog = new Dialogmsg(this, "حداکثر حجم مجاز 20 مگابایت می باشد.");
                        dialog.show();
                    }
                }
                else if (requestCode == RequestPermissionFile) {
                    // Stores the resolved path in the filePath field. A null or empty result ends
                    // the handling without any message.
                    filePath = FilePath.getPath(this, data.getData());
                    if (filePath != null && !filePath.equals("")) {
                        // The type is the text after the last dot. A path with no dot gives the
                        // whole path, since lastIndexOf returns -1 and -1 + 1 is 0, so it matches
                        // no entry and the formats dialog appears. The comparison is
                        // case-sensitive, so "PDF" does not match "pdf".
                        final String type = filePath.substring(filePath.lastIndexOf(".") + 1);
                        File file = new File(filePath);
                        long length = file.length() / 1024; // in KB
                        long sizeInMb = length / 1024; // in MB
                        if (type.equals("doc") || type.equals("docx") || type.equals("pdf") || type.equals("zip") || type.equals("rar") || type.equals("ppt") || type.equals("pptx") || type.equals("xls")|| type.equals("xlsx")|| type.equals("mp3") || type.equals("ogg")|| type.equals("jpg")|| type.equals("png")|| type.equals("gif")|| type.equals("mp4")) {
                            if (sizeInMb < 30) {
                                sendfileHelper = new Nogram_sendfile_group(this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                                sendfileHelper.Sendfile(filePath, "file");
                            } else {
                                Dialog dialog = new Dialogmsg(this, "حداکثر حجم مجاز 30 مگابایت می باشد.");
                                dialog.show();
                            }
                        } else {
                            Dialog dialog = new Dialogmsg(this, "فرمتهای مجاز: doc،docx،pdf،zip،rar,ppt,pptx,xls,xlsx,mp3,ogg,jpg,png,mp4");
                            dialog.show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Fetches a url's content length in the background and formats it with the same KB/MB rule as
     * the history loader. On success, onPostExecute copies the result into fileSize on the main
     * thread.
     */
    private class feedbackfile extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String[] params) {
            final String path = params[0];
            try {
                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Asking for identity encoding keeps the server from compressing the body, so the
                // reported length is the real byte count.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                long size = connection.getContentLength() / 1024; // in KB
                long sizeInMb = size / 1024; // in MB
                String mSize;
                if (sizeInMb > 1) {
                    mSize = String.valueOf(sizeInMb) + "MB";
                } else {
                    mSize = String.valueOf(size) + "KB";
                }
                return mSize;
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The "error" marker from a failed request leaves the previous fileSize unchanged.
            if (!result.equals("error")) {
                fileSize = result;
            }
        }
    }

    /**
     * Returns to where the chat was opened from, based on source. "mygroup" broadcasts a refresh
     * for the group tab. The edit and info sources open the profile on tab 2. "search" reopens
     * search. Any other source only closes the screen. The socket is disconnected before finishing
     * in every case.
     */
    @Override
    public void onBackPressed() {
        switch (source) {
            case "mygroup" :
                Intent intent = new Intent("refresh");
                intent.putExtra("fragment_ref","ok");
                intent.putExtra("tab_id","2");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case "editgroup" :
            case "infogroup" :
                Intent intent2 = new Intent(Nogram_chat_group.this, Nogram_profile.class);
                intent2.putExtra("userid", userId);
                intent2.putExtra("tab_id","2");
                startActivity(intent2);
                break;
            case "search" :
                Intent intent3 = new Intent(Nogram_chat_group.this, Nogram_search.class);
                startActivity(intent3);
                break;
        }
        socket.disconnect();
        super.finish();
    }

    /**
     * The order matters here. Views are bound and the socket is created before anything uses them,
     * and Hawk is initialised before the user fields are read. The intent extras named "userid"
     * and "username" carry the group's id and name on this screen.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_chat);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        // Creates and connects the socket here. onStart calls connectSocket again, but since the
        // socket then already exists, that call only reconnects if it is disconnected.
        connectSocket();
        searchButton.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
        Hawk.init(this).build();
        userId = Hawk.get("userid");
        username = Hawk.get("username");
        Intent intent = getIntent();
        groupId = intent.getStringExtra("userid");
        groupName = intent.getStringExtra("username");
        groupImage = intent.getStringExtra("image");
        scrollToId = intent.getStringExtra("positionpost");
        source = intent.getStringExtra("profile");
        sendLayout.setVisibility(View.GONE);
        // Announces this user as online as soon as the socket is created.
        socket.emit("Online", userId);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("scrolling"));
        wasOffline = false;
        networkReceiver = new checkbroadcast();
        // One receiver is registered for two actions. A single unregisterReceiver in onDestroy
        // removes it for both.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(networkReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        closeDialogsReceiver = new InnerRecevier();
        registerReceiver(closeDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        titleView.setText(groupName);
        // The text "null" or an empty string selects the bundled group icon. Any other value is
        // loaded by Glide as an image source.
        if (groupImage.equals("null") || groupImage.isEmpty() ) {
            groupImageView.setImageResource(R.mipmap.group);
        } else {
            Glide.with(this).load(groupImage).into(groupImageView);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        loadMemberCount();
        Database_Chat db = new Database_Chat(Nogram_chat_group.this);
        Cursor cursor = db.get_groupinfo(groupId);
        // No local group row means the user has not joined. Only the join bar and its listener are
        // set up, and history, sending and the other listeners are skipped.
        if (cursor.getCount() == 0) {
            chatLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            joinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = username + " به گروه پیوست";
                    // The current time is formatted in the device zone, parsed back and formatted
                    // again in UTC. For example, local 10:00 at UTC+3:30 is sent as 06:30,
                    // matching the UTC values the server sends. militime is the current epoch time
                    // in milliseconds.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    sdf.setTimeZone(TimeZone.getDefault());
                    String noogramtime = sdf.format(new Date());
                    Date newDate = null;
                    try {
                        newDate = sdf.parse(noogramtime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String newText = format.format(newDate);
                    String date = newText.substring(0, 10);
                    String time = newText.substring(11);
                    String militime = String.valueOf(new Date().getTime());
                    socket.emit("Jointogroup", groupId, userId, username, msg, date, time, militime);
                }
            });
            listenJoinedGroup();
        } else {
            // Joins the group on the server before the listeners for its events are registered.
            socket.emit("connect_group",groupId);
            joinLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            chatRecycler.setLayoutManager(new LinearLayoutManager(this));
            chatAdapter = new Adapter_nogram_chat(this, messages, socket);
            recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            EmojIconActions emojIcon = new EmojIconActions(this, rootView, inputEditText, emojiButton, "#495C66", "#DCE1E2", "#E6EBEF");
            emojIcon.ShowEmojIcon();
            emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
                @Override
                public void onKeyboardOpen() {
                }

                @Override
                public void onKeyboardClose() {
                }
            });
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(106);
            notificationManager.cancel(107);
            if (!checkPermission()) {
                requestPermission();
            }
            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAttachmentPopup();
                }
            });
            // This branch runs only when the cursor has rows, so the first row exists. Its creator
            // is copied into every model for the adapter.
            cursor.moveToFirst();
            creator = cursor.getString(cursor.getColumnIndex("creator"));
            // Share sources arrive with a file path in "urlmsg". The dialog cannot be dismissed
            // without a choice. Yes sends the file with the type that matches the source, and No
            // closes the screen.
            if (source.equals("shareimage") || source.equals("sharevideo") || source.equals("shareaudio") || source.equals("sharefile")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("آیا از ارسال فایل مطمئن هستید؟")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                switch (source) {
                                    case "shareimage":
                                        sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                                        sendfileHelper.Sendfile(getIntent().getStringExtra("urlmsg"), "image");
                                        break;
                                    case "sharevideo":
                                        sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                                        sendfileHelper.Sendfile(getIntent().getStringExtra("urlmsg"), "video");
                                        break;
                                    case "shareaudio":
                                        sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                                        sendfileHelper.Sendfile(getIntent().getStringExtra("urlmsg"), "audio");
                                        break;
                                    case "sharefile":
                                        sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                                        sendfileHelper.Sendfile(getIntent().getStringExtra("urlmsg"), "file");
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            // History is loaded before the live listeners are added, and pending rows are resent
            // last, once the list and adapter are ready.
            listenCheckOnline();
            setupTyping();
            chat_history();
            listenReceiveMessages();
            listenChatSeenGroup();
            listenDeleteMessage();
            listenRemoveGroup();
            setupVoiceRecord();
            resendPendingMessages();
        }
        cursor.close();
        db.close();
    }

    /**
     * Tells the server the user left, removes all three receivers and closes the socket before the
     * activity is torn down.
     */
    @Override
    public void onDestroy() {
        socket.emit("Disconnect", userId);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(closeDialogsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        socket.disconnect();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread while the screen is registered with EventBus, between onStart
     * and onStop. It stores the reply target used by the next helper and shows a preview. For
     * image and video replies, replyMessage is loaded by Glide as an image source. Audio, voice
     * and file replies show a fixed icon instead.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_nogram_reply event){
        replyMessage = event.getMsgreply();
        replyId = event.getIdreply();
        replyUser = event.getUserreply();
        replyType = event.getTypereply();
        replyLayout.setVisibility(View.VISIBLE);
        replyUserView.setVisibility(View.VISIBLE);
        replyUserView.setText(replyUser);
        // A reply type outside these cases still shows the reply bar and user name, but leaves the
        // preview views as they were.
        switch (replyType) {
            case "text":
                replyMessageView.setVisibility(View.VISIBLE);
                replyImageView.setVisibility(View.GONE);
                replyMessageView.setText(replyMessage);
                break;
            case "image":
            case "video":
                replyMessageView.setVisibility(View.GONE);
                replyImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(replyMessage).into(replyImageView);
                break;
            case "audio":
            case "voice":
                replyMessageView.setVisibility(View.GONE);
                replyImageView.setVisibility(View.VISIBLE);
                replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_record));
                break;
            case "file":
                replyMessageView.setVisibility(View.GONE);
                replyImageView.setVisibility(View.VISIBLE);
                replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
                break;
        }
        // Clearing sets replyType to the text "null" while the other three fields become Java
        // null. It then hides the whole preview.
        closeReplyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replyMessage = null;
                replyId = null;
                replyUser = null;
                replyType = "null";
                replyImageView.setImageDrawable(null);
                replyLayout.setVisibility(View.GONE);
                replyMessageView.setVisibility(View.GONE);
                replyImageView.setVisibility(View.GONE);
                replyUserView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestPermissionImage:
            case RequestPermissionVideo:
            case RequestPermissionAudio:
            case RequestPermissionFile:
                // Index 0 is the storage result and index 1 the microphone result, following the
                // order of the arrays in requestPermission. A toast reports whether both were
                // granted.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    String msg = (StoragePermission && RecordPermission) ? "دسترسی باز است" : "دسترسی بسته است";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Registering here pairs with unregistering in onStop. Reconnecting here brings back a
        // socket dropped by the home-key receiver when the user returns.
        EventBus.getDefault().register(this);
        connectSocket();
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * On "Remove_group", it deletes the local group row and all its messages for the id sent in
     * the event. It then broadcasts a refresh for the group tab and closes the screen.
     */
    void listenRemoveGroup() {
        socket.on("Remove_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String groupid = (String) args[0];
                        Database_Chat db = new Database_Chat(Nogram_chat_group.this);
                        db.delete_group(groupid);
                        db.delete_allchatgroup(groupid);
                        db.close();
                        Intent intent = new Intent("refresh");
                        intent.putExtra("fragment_ref", "ok");
                        intent.putExtra("tab_id", "2");
                        LocalBroadcastManager.getInstance(Nogram_chat_group.this).sendBroadcast(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the socket only once per activity. forceNew gives it its own connection, and
     * reconnection is retried up to 5 times. If the uri cannot be parsed, the error is printed and
     * socket stays null. Once the socket exists, later calls only reconnect it when it is not
     * connected.
     */
    void connectSocket(){
        if (socket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://chat.example:3000/", options);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            if (!socket.connected()){
                socket.connect();
            }
        }
    }

    /**
     * Reacts to system dialogs closing. When the reason is "homekey" and the socket is connected,
     * it tells the server the user left and disconnects. It also clears wasOffline, so a later
     * network change does not restart the screen.
     */
    class InnerRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey") && socket.connected()) {
                        socket.emit("Disconnect", userId);
                        socket.disconnect();
                        wasOffline = false;
                    }
                }
            }
        }
    }

    // Restarts the activity once the connection comes back after having been lost
    class checkbroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null active network counts as offline.
            final ConnectivityManager connMgr = (ConnectivityManager) Nogram_chat_group.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connMgr.getActiveNetworkInfo();
            boolean isConnected = mWifi != null && mWifi.isConnected();
            if (isConnected) {
                // wasOffline starts false in onCreate, so a connected report right after
                // registering does nothing. Only a later return to a connection after an offline
                // report restarts the screen with its original intent.
                if (wasOffline) {
                    wasOffline = false;
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            } else {
                wasOffline = true;
            }
        }
    }

    /**
     * Toggles the send and record controls as the input changes and reports typing to the group.
     * Text that is only whitespace counts as empty, because of the trim check. Each non-empty
     * change emits "type" and installs a fresh send click handler. An empty change emits "stop"
     * and restores the member count in the status line.
     */
    void setupTyping() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!(TextUtils.isEmpty(s.toString())) && s.toString().trim().length() > 0) {
                    sendLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    socket.emit("Istypegroup", username,groupId, "type");
                    sendLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The helper is built at click time, so it picks up the reply fields
                            // that are current when the user presses send.
                            sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                            sendfileHelper.send_message();
                        }
                    });
                } else {
                    sendLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    socket.emit("Istypegroup", username,groupId, "stop");
                    statusView.setText(memberCount + " نفر");
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Shows who is typing only when the event is for this group and its type is "true". Any
        // other event for any group resets the status to the member count.
        socket.on("Is_typegroup", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            String type = data.getString("type");
                            String user = data.getString("username");
                            String id = data.getString("groupid");
                            if (groupId.equals(id) && type.equals("true")) {
                                statusView.setText(user + getResources().getString(R.string.is_typing));
                            } else {
                                statusView.setText(memberCount + " نفر");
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
     * The press-and-hold handler is installed only if the input is empty at setup time, which it
     * is when onCreate calls this. Pressing starts a new recording in the app cache, and releasing
     * stops it and sends the file as a voice message.
     */
    @SuppressLint("ClickableViewAccessibility")
    void setupVoiceRecord() {
        if (inputEditText.getText().toString().isEmpty()) {
            sendLayout.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            recordLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("UseCompatLoadingForDrawables")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ColoredToast.success(Nogram_chat_group.this, "ضبط صدا شروع شد", Toast.LENGTH_LONG).show();
                            recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle2));
                            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_circle));
                            Environment.getExternalStorageDirectory();
                            // Builds AppFiles/Audio under the external cache directory, creating
                            // both folders if they are missing. Each press names its file after
                            // the current milliseconds, so recordings never overwrite each other.
                            File directory = new File(getExternalCacheDir() + "/AppFiles");
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            File directory2 = new File(directory + "/Audio");
                            if (!directory2.exists()) {
                                directory2.mkdirs();
                            }
                            audioPath = directory2 + "/" + System.currentTimeMillis() + ".mp3";
                            MediaRecorderReady();
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(100);
                            }
                            return true;
                        case MotionEvent.ACTION_UP:
                            recordLayout.setBackground(getResources().getDrawable(R.drawable.shape_circle));
                            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_record));
                            try {
                                // stop throws when the recorder never started or captured nothing,
                                // for example on a very short press. In that case the recorder is
                                // reset and released and nothing is sent.
                                recorder.stop();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                recorder.reset();
                                recorder.release();
                                return true;
                            }
                            recorder.reset();
                            recorder.release();
                            // The recorder is released before sending, so the file at audioPath is
                            // complete when the helper reads it.
                            sendfileHelper = new Nogram_sendfile_group(Nogram_chat_group.this, replyUserView, inputEditText, replyLayout, userId, groupId, replyMessage, replyId, replyUser, replyType, groupName, groupImage, username, userAvatar, currentMessage, messages, chatAdapter, chatRecycler, socket);
                            sendfileHelper.Sendfile(audioPath, "voice");
                            return true;
                    }
                    // Other touch actions, such as moves, are not consumed.
                    return false;
                }
            });
        }
    }

}

/*
 * Shows one row per conversation, built from the local chat database, and keeps those rows
 * current. Nothing loads until an EventBus event supplies the socket. The fragment then registers
 * two local broadcast receivers, attaches a "User_pic2" listener and calls loadChats. loadChats
 * reads the last stored message of each conversation token, emits "Userpic2" for each other party,
 * and shows a new adapter. The server's "User_pic2" replies then update the name and image of
 * matching rows. The "newchat" and "refresh" broadcasts rerun loadChats, and the floating button
 * opens a user dialog with the current socket.
 */
package com.altalor.app.Nogram.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Dialog.Dialogusers;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_listchat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchat;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_listchat extends Fragment implements Base_url {
    RecyclerView chatRecycler;
    FloatingActionButton floatChatButton;
    ImageView noMessageIcon;
    TextView pageText;
    String userId;
    Activity activity;
    Adapter_nogram_listchat adapter;
    Socket socket;
    /**
     * loadChats rebuilds this list and the User_pic2 listener edits it in place; every adapter
     * made here is given this same list.
     */
    List<Datamodel_nogram_listchat> chats = new ArrayList<>();
    Datamodel_nogram_listchat currentChat;

    public static Nogram_fragment_listchat newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_listchat fragment = new Nogram_fragment_listchat();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nogram_fragment_listchat, container, false);
        chatRecycler = (RecyclerView) view.findViewById(R.id.recyclerchat);
        floatChatButton = (FloatingActionButton) view.findViewById(R.id.float_chat);
        ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        noMessageIcon = (ImageView) view.findViewById(R.id.icon_nomessage);
        pageText = (TextView) view.findViewById(R.id.txt_page);

        activity = getActivity();
        Hawk.init(activity).build();
        // The stored user id is compared with each message's sender to tell which side is the
        // other party.
        userId = Hawk.get("userid");
        chatRecycler.setLayoutManager(new LinearLayoutManager(activity));

        floatChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever socket the last event supplied.
                Dialogusers dialogchange = new Dialogusers(activity, socket);
                dialogchange.show();
            }
        });

        return view;
    }

    public BroadcastReceiver newMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("newmsg");
            // Reloads only when the extra is "ok"; any other value is ignored.
            if (result.equals("ok")) {
                loadChats();
            }
        }
    };

    public BroadcastReceiver refresh_fragment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("fragment_ref");
            if (result.equals("ok")) {
                loadChats();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(Datamodel_user_event event) {
        // Drops events that arrive before onCreateView has set activity or after the fragment is
        // detached.
        if (activity != null && isAdded()) {
            socket = event.getSocket();
            // Unregistering first means repeated events leave one registration of each receiver
            // instead of stacking duplicates that would each call loadChats.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(newMessage);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refresh_fragment);
            LocalBroadcastManager.getInstance(activity).registerReceiver(newMessage, new IntentFilter("newchat"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(refresh_fragment, new IntentFilter("refresh"));
            // The socket is assigned above before this call and before loadChats, which both use
            // it. The receivers are also registered only after it is set, so their loadChats calls
            // have a socket as well.
            registerUserPicListener();
            loadChats();
        }
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (activity != null) {
            // The receivers are removed with the view because loadChats writes to the view's
            // widgets.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(newMessage);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refresh_fragment);
        }
        chatRecycler.setAdapter(null);
        super.onDestroyView();
    }

    // Builds the chat list from the last stored message of each conversation
    void loadChats() {
        Database_Chat db = new Database_Chat(activity);
        // Cursor of conversation tokens for this user; each token selects the messages of one
        // conversation.
        Cursor list = db.token_chat(userId);
        if (list.moveToFirst()) {
            noMessageIcon.setVisibility(View.GONE);
            pageText.setVisibility(View.GONE);
            chats.clear();
            do {
                String token = list.getString(list.getColumnIndex("token_chat"));
                Cursor newlist = db.get_listchat(token);
                // The last row of the conversation's cursor is used as its latest message, and a
                // token with no rows adds no item.
                if (newlist.moveToLast()) {
                    currentChat = new Datamodel_nogram_listchat();
                    String current = newlist.getString(newlist.getColumnIndex("sender"));
                    String message_new = db.chat_count(current);
                    // If this user sent the last message, the other party is the receiver and the
                    // row shows its seen state with a zero count. Otherwise the other party is the
                    // sender, seen is "none", and the count comes from chat_count.
                    if (current.equals(userId)) {
                        currentChat.setUserid(newlist.getString(newlist.getColumnIndex("receiver")));
                        currentChat.setUsername(newlist.getString(newlist.getColumnIndex("username")));
                        currentChat.setUserimage(newlist.getString(newlist.getColumnIndex("userimage")));
                        currentChat.setUserseen(newlist.getString(newlist.getColumnIndex("seen")));
                        currentChat.setMessagecount("0");
                        // Asks the server for the other party's current name and picture; the
                        // User_pic2 listener handles the reply.
                        socket.emit("Userpic2", newlist.getString(newlist.getColumnIndex("receiver")));
                    } else {
                        currentChat.setUserid(current);
                        currentChat.setUsername(newlist.getString(newlist.getColumnIndex("username")));
                        currentChat.setUserimage(newlist.getString(newlist.getColumnIndex("userimage")));
                        currentChat.setUserseen("none");
                        currentChat.setMessagecount(message_new);
                        socket.emit("Userpic2", current);
                    }
                    // The literal string "null" marks a message with no text. The row then uses
                    // link as its image if link is set, and url otherwise.
                    if (newlist.getString(newlist.getColumnIndex("message")).equals("null")) {
                        currentChat.setUsermessage("null");
                        if (!newlist.getString(newlist.getColumnIndex("link")).equals("null")) {
                            currentChat.setImagemessage(newlist.getString(newlist.getColumnIndex("link")));
                        } else {
                            currentChat.setImagemessage(newlist.getString(newlist.getColumnIndex("url")));
                        }
                    } else {
                        currentChat.setUsermessage(newlist.getString(newlist.getColumnIndex("message")));
                        currentChat.setImagemessage("null");
                    }
                    currentChat.setUserdate(newlist.getString(newlist.getColumnIndex("date")));
                    currentChat.setUsertime(newlist.getString(newlist.getColumnIndex("time")));
                    currentChat.setUsertoken(token);
                    currentChat.setTypemessage(newlist.getString(newlist.getColumnIndex("type")));
                    chats.add(currentChat);
                }
                // Each per-token cursor is closed inside the loop, so only one is open at a time.
                newlist.close();
            } while (list.moveToNext());
        } else {
            noMessageIcon.setVisibility(View.VISIBLE);
            pageText.setVisibility(View.VISIBLE);
            // Clearing here means an emptied database leaves no stale rows on screen.
            chats.clear();
        }
        list.close();
        db.close();
        // The adapter only shows the list once it is set on the RecyclerView below.
        adapter = new Adapter_nogram_listchat(activity, chats);
        adapter.notifyDataSetChanged();
        chatRecycler.setAdapter(adapter);
    }

    // Updates the name and picture of listed users when the server answers "Userpic2"
    void registerUserPicListener() {
        // Removing earlier listeners first keeps a single handler, since every event calls this
        // method.
        socket.off("User_pic2");
        socket.on("User_pic2", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Objects.requireNonNull(activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = (JSONObject) args[0];
                        // A new adapter is built over the same chats list. The matching rows are
                        // edited in place, and the adapter is then set so the list redraws with
                        // the new values.
                        adapter = new Adapter_nogram_listchat(activity, chats);
                        try {
                            String userid = object.getString("userid");
                            for (int i = 0; i < chats.size(); i++) {
                                currentChat = chats.get(i);
                                // Every row for that user id is updated, not just the first match.
                                if (userid.equals(currentChat.getUserid())) {
                                    currentChat.setUsername(object.getString("username"));
                                    currentChat.setUserimage(object.getString("image"));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        chatRecycler.setAdapter(adapter);
                    }
                });
            }
        });
    }

}

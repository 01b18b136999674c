/*
 * Shows the chat groups of the profile named by an EventBus event, which also supplies the socket
 * used for all server calls. When the event's user id matches the signed-in user stored in Hawk,
 * rows come from the local chat database with each group's latest message and chat count, sorted
 * by chat id. Otherwise the server is asked with "Listgroup" and answers once on "List_group".
 * Both paths emit "Countusergroup" per group, and the shared CountListener fills member counts
 * into the same `groups` list by matching group ids. Local "newchat" and "refresh" broadcasts
 * reload from the database, but only after an event has set the socket and selected user.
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
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_listgroup;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Nogram_create_group;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_group extends Fragment implements Base_url {

    RecyclerView recyclerChat;

    /**
     * Set only by onMessageEvent, so neither loader nor the count listener can run before the
     * first event arrives.
     */
    Socket socket;

    /**
     * The arguments bundle is empty, and nothing in this fragment reads it back.
     */
    public static Nogram_fragment_group newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_group fragment = new Nogram_fragment_group();
        fragment.setArguments(args);
        return fragment;
    }

    TextView txtPage;

    ImageView iconNoMessage;

    FloatingActionButton floatChat;

    ProgressWheel progressWheel;

    /**
     * Signed-in user id, read from the Hawk key "userid" in onCreateView and compared with
     * selectedUserId to choose between database and server.
     */
    String currentUserId;

    /**
     * Profile whose groups are shown, replaced by every event.
     */
    String selectedUserId;

    /**
     * Shared by both loaders and CountListener; each load clears and refills it, so a count reply
     * only affects rows present when it is handled.
     */
    List<Datamodel_nogram_listchatgroup> groups = new ArrayList<>();

    /**
     * Scratch reference reused by loadGroupsFromDatabase and CountListener; it only ever points at
     * the last row either of them touched.
     */
    Datamodel_nogram_listchatgroup chatGroupItem;

    Adapter_nogram_listgroup adapter;

    Activity activity;


    /**
     * The one-shot listener is registered before "Listgroup" is emitted, so the reply cannot
     * arrive before anyone listens for it.
     */
    void loadGroupsFromServer() {

        progressWheel.setVisibility(View.VISIBLE);
        // once drops the listener after the first reply, so every call adds exactly one new
        // listener for its own answer.
        socket.once("List_group", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Socket callbacks arrive off the main thread, so views and the shared list are
                // only changed inside this runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Cleared here rather than before the emit, so the list holds only this
                        // reply's groups.
                        groups.clear();

                        // The reply is expected to be a JSONArray of objects carrying id, idname,
                        // name and image.
                        JSONArray data = (JSONArray) args[0];

                        progressWheel.setVisibility(View.GONE);

                        if (data.length() > 0) {

                            iconNoMessage.setVisibility(View.GONE);
                            txtPage.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                try {

                                    JSONObject object = data.getJSONObject(i);

                                    Datamodel_nogram_listchatgroup groupchat = new Datamodel_nogram_listchatgroup();
                                    Datamodel_nogram_listchatgroup item = new Datamodel_nogram_listchatgroup();

                                    item.setIdgroup(object.getString("id"));
                                    item.setIdname(object.getString("idname"));
                                    item.setName(object.getString("name"));
                                    item.setImage(object.getString("image"));
                                    // Server rows carry no message data, so the adapter gets the
                                    // string "null" for text fields, "none" for seen and "0" for
                                    // both counts until replies fill them.
                                    item.setSender("null");
                                    item.setDate("null");
                                    item.setTime("null");
                                    item.setSeen("none");
                                    item.setUsername("null");
                                    item.setUsercount("0");
                                    item.setChatcount("0");
                                    item.setTypemessage("null");
                                    item.setMessage("null");
                                    item.setImagemessage("null");

                                    // Its reply is posted to the UI thread behind this runnable,
                                    // so the row is already in groups when CountListener looks it
                                    // up by id.
                                    socket.emit("Countusergroup", object.getString("id"));

                                    groups.add(item);

                                } catch (JSONException e) {

                                    // A malformed entry is skipped and the remaining groups still
                                    // load.
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            iconNoMessage.setVisibility(View.VISIBLE);
                            txtPage.setVisibility(View.VISIBLE);
                            // An empty array leaves an empty list and shows the no_public_group
                            // text.
                            txtPage.setText(activity.getResources().getString(R.string.no_public_group));
                        }

                        // A fresh adapter over the shared list is built on every load instead of
                        // updating the old one.
                        adapter = new Adapter_nogram_listgroup(activity, groups, socket);
                        adapter.notifyDataSetChanged();
                        recyclerChat.setAdapter(adapter);
                    }
                });
            }
        });
        socket.emit("Listgroup", selectedUserId);

    }

    /**
     * Reads the user's groups from get_mygroup and takes the last row of each group's chat cursor
     * as its latest message.
     */
    void loadGroupsFromDatabase() {

        Database_Chat chat_database = new Database_Chat(activity);
        Cursor data = chat_database.get_mygroup();
        if (data.moveToFirst()) {

            iconNoMessage.setVisibility(View.GONE);
            txtPage.setVisibility(View.GONE);
            groups.clear();
            do {

                // The group id column is read again for each lookup below, all from the current
                // row of the outer cursor.
                Cursor cursorList = chat_database.get_listchatgroup(data.getString(data.getColumnIndex("idgroup")));
                // A group with no chat rows gets no list entry, but it still gets a count request
                // further down.
                if (cursorList.moveToLast()) {

                    String chatCount = chat_database.chatgroup_count(data.getString(data.getColumnIndex("idgroup")));
                    chatGroupItem = new Datamodel_nogram_listchatgroup();
                    chatGroupItem.setIdgroup(data.getString(data.getColumnIndex("idgroup")));
                    chatGroupItem.setIdname(data.getString(data.getColumnIndex("idname")));
                    // idchat must parse as an int; it is the sort key used below.
                    chatGroupItem.setId(Integer.parseInt(cursorList.getString(cursorList.getColumnIndex("idchat"))));
                    chatGroupItem.setName(cursorList.getString(cursorList.getColumnIndex("name")));
                    chatGroupItem.setImage(cursorList.getString(cursorList.getColumnIndex("image")));
                    chatGroupItem.setSender(cursorList.getString(cursorList.getColumnIndex("sender")));
                    chatGroupItem.setDate(cursorList.getString(cursorList.getColumnIndex("date")));
                    chatGroupItem.setTime(cursorList.getString(cursorList.getColumnIndex("time")));
                    chatGroupItem.setSeen(cursorList.getString(cursorList.getColumnIndex("seen")));
                    chatGroupItem.setUsername(cursorList.getString(cursorList.getColumnIndex("username")));
                    chatGroupItem.setChatcount(chatCount);
                    chatGroupItem.setTypemessage(cursorList.getString(cursorList.getColumnIndex("type")));
                    String textMessage = cursorList.getString(cursorList.getColumnIndex("message"));
                    String imageMessage = cursorList.getString(cursorList.getColumnIndex("link"));
                    // Text wins over media: with message "null", link "null" and url "a.jpg", the
                    // row gets message "null" and imagemessage "a.jpg"; with message "hi",
                    // imagemessage becomes "null".
                    if (textMessage.equals("null")) {
                        chatGroupItem.setMessage("null");
                        if (imageMessage.equals("null")) {
                            imageMessage = cursorList.getString(cursorList.getColumnIndex("url"));
                            chatGroupItem.setImagemessage(imageMessage);
                        }
                        else  {
                            chatGroupItem.setImagemessage(imageMessage);
                        }
                    }
                    else {
                        chatGroupItem.setMessage(textMessage);
                        chatGroupItem.setImagemessage("null");
                    }

                    groups.add(chatGroupItem);
                }
                // Each per-group cursor is closed inside the loop, including for groups that were
                // skipped.
                cursorList.close();

                socket.emit("Countusergroup", data.getString(data.getColumnIndex("idgroup")));

            } while (data.moveToNext());
            // newest chat first
            Collections.sort(groups, new Comparator<Datamodel_nogram_listchatgroup>() {
                @Override
                public int compare(Datamodel_nogram_listchatgroup o1, Datamodel_nogram_listchatgroup o2) {
                    // Reversed arguments give descending order: ids 5, 12 and 9 sort as 12, 9, 5.
                    return Integer.compare(o2.getId(), o1.getId());
                }
            });
        }
        else {
            iconNoMessage.setVisibility(View.VISIBLE);
            txtPage.setVisibility(View.VISIBLE);
            txtPage.setText(activity.getResources().getString(R.string.no_group));
            // With no groups in the database, the list is emptied and the no_group text is shown.
            groups.clear();
        }
        // The outer cursor and database are closed only after the loop and the sort have finished.
        data.close();
        chat_database.close();

        adapter = new Adapter_nogram_listgroup(activity, groups, socket);
        adapter.notifyDataSetChanged();
        recyclerChat.setAdapter(adapter);
    }


    /**
     * Binds views and reads the signed-in id; nothing is loaded here, because the data source
     * depends on the first event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nogram_fragment_listchat, container, false);

        recyclerChat = view.findViewById(R.id.recyclerchat);

        floatChat = view.findViewById(R.id.float_chat);

        progressWheel = view.findViewById(R.id.progress_wheel);

        iconNoMessage = view.findViewById(R.id.icon_nomessage);

        txtPage = view.findViewById(R.id.txt_page);

        activity = getActivity();

        // Hawk must be initialised before Hawk.get is called on the next line.
        Hawk.init(activity).build();

        currentUserId = Hawk.get("userid");

        recyclerChat.setLayoutManager(new LinearLayoutManager(activity));

        // Opens the create-group screen and finishes the host activity, so back does not return to
        // this list.
        floatChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, Nogram_create_group.class);
                startActivity(intent);
                activity.finish();
            }
        });
        return view;
    }

    /**
     * Delivered on the main thread; the guard skips events that arrive before onCreateView set
     * activity or after the fragment is detached.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_user_event event) {

        if (activity != null && isAdded()) {

            selectedUserId = event.getUserid();
            socket = event.getSocket();
            // Member counts answer the "Countusergroup" of each listed group; one listener per
            // socket, since this event comes more than once.
            socket.off("Count_usergroup");
            socket.on("Count_usergroup", new CountListener(this));

            // own profile shows local groups, other users' profiles ask the server
            if (currentUserId.equals(selectedUserId)) loadGroupsFromDatabase();
            else loadGroupsFromServer();

            // Unregistering first keeps repeated events from registering the same receiver twice.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(newMessage);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refresh_fragment);
            LocalBroadcastManager.getInstance(activity).registerReceiver(newMessage, new IntentFilter("newchat"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(refresh_fragment, new IntentFilter("refresh"));

        }

    }

    /**
     * On a "newmsg" extra of "ok" this reloads from the local database while the signed-in user's
     * groups are shown.
     */
    public BroadcastReceiver newMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include the "newmsg" extra, since equals is called on it directly.
            String msgInfo = intent.getStringExtra("newmsg");
            if (msgInfo.equals("ok") && currentUserId.equals(selectedUserId)) {
                loadGroupsFromDatabase();
            }
        }
    };

    /**
     * On a "fragment_ref" extra of "ok" this reloads from the local database while the signed-in
     * user's groups are shown.
     */
    public BroadcastReceiver refresh_fragment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include the "fragment_ref" extra, since equals is called on it
            // directly.
            String msgInfo = intent.getStringExtra("fragment_ref");
            if (msgInfo.equals("ok") && currentUserId.equals(selectedUserId)) {
                loadGroupsFromDatabase();
            }
        }
    };

    /**
     * Events are received only between onStart and onStop.
     */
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
    public void onDestroy() {
        // activity is null when onCreateView never ran, and then there is nothing to unregister or
        // clear.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(newMessage);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refresh_fragment);
            recyclerChat.setAdapter(null);
        }
        super.onDestroy();
    }

    // Updates the member count of a listed group when the server reports it.
    static class CountListener implements Emitter.Listener {
        Nogram_fragment_group fragment;

        CountListener(Nogram_fragment_group fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(final Object... args) {
            // Throws if the fragment has no activity when a reply arrives.
            Objects.requireNonNull(fragment.activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The payload is a JSONObject with "idgroup" and an int "count".
                    JSONObject object = (JSONObject) args[0];

                    fragment.adapter = new Adapter_nogram_listgroup(fragment.activity, fragment.groups, fragment.socket);

                    try {
                        String groupId = object.getString("idgroup");
                        int userCount = object.getInt("count");
                        // Every row with a matching id is updated: {"idgroup":"g7","count":3} sets
                        // usercount "3" on row g7 and leaves the other rows alone.
                        for (int i = 0; i < fragment.groups.size(); i++) {

                            fragment.chatGroupItem = fragment.groups.get(i);

                            if (groupId.equals(fragment.chatGroupItem.getIdgroup())) {

                                fragment.chatGroupItem.setUsercount(String.valueOf(userCount));

                                fragment.adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    // Runs even when parsing fails, so the list is always re-bound to a fresh
                    // adapter.
                    fragment.recyclerChat.setAdapter(fragment.adapter);
                }
            });
        }
    }
}

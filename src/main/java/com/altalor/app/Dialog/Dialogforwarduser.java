/*
 * Lists where a message can be forwarded: first the users the signed-in user follows, fetched over
 * the socket, then the groups stored in the local chat database, all in one list. onCreate binds
 * the views and reads the user id, then fetchFollowingUsers registers a one-time "List_following"
 * listener before emitting "Listfollowing". That listener fills userItems on the UI thread and
 * calls loadLocalGroups, which appends the groups and then wires the search box. Every adapter
 * built here gets the same message details and a reference to this dialog, and entries are told
 * apart by a token of "private" or "group".
 */
package com.altalor.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_forwarduser;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * userItems is shared by every adapter created here and only grows. Entries from the socket reply
 * come before entries from the database.
 */
public class Dialogforwarduser extends Dialog implements Base_url {

    RecyclerView userList;

    Adapter_nogram_forwarduser adapter;
    List<Datamodel_nogram_users> userItems = new ArrayList<>();
    Context context;
    /**
     * Scratch field reused by both loaders. Each entry gets a fresh instance, so list items never
     * share an object.
     */
    Datamodel_nogram_users currentUser;
    String messageText;
    String chatId;
    String senderId;
    String fallbackMedia;
    String messageType;

    ProgressWheel progressWheel;
    SearchView searchView;
    String mediaUrl;

    String currentUserId;
    Socket socket;

    /**
     * Arguments are stored by position. Dialogcopy_group passes its media URL in the fallbackMedia
     * slot and its file name in the mediaUrl slot.
     */
    public Dialogforwarduser(
            Context context,
            String messageText,
            String chatId,
            String senderId,
            String fallbackMedia,
            String messageType,
            String mediaUrl,
            Socket socket) {

        super(context);
        this.context = context;
        this.messageText = messageText;
        this.chatId = chatId;
        this.senderId = senderId;
        this.fallbackMedia = fallbackMedia;
        this.messageType = messageType;
        this.mediaUrl = mediaUrl;
        this.socket = socket;
    }

    void initViews() {
        userList = findViewById(R.id.recyclerusers);
        progressWheel = findViewById(R.id.progress_wheel);
        searchView = findViewById(R.id.search);

        userList.setLayoutManager(new LinearLayoutManager(context));

        // Hawk is built before "userid" is read; fetchFollowingUsers sends that id with its
        // request.
        Hawk.init(context).build();
        currentUserId = Hawk.get("userid");
    }

    /**
     * Runs after the followed users are loaded, so groups appear at the end of the same list.
     * Column names must match what get_mygroup returns, because getColumnIndex gives -1 for a
     * missing column and getString then fails.
     */
    void loadLocalGroups() {
        Database_Chat database = new Database_Chat(context);
        Cursor cursor = database.get_mygroup();

        // An empty cursor skips the loop, leaving only the followed users.
        if (cursor.moveToFirst()) {
            do {
                currentUser = new Datamodel_nogram_users();
                currentUser.setUserid(cursor.getString(cursor.getColumnIndex("idgroup")));
                currentUser.setUsername(cursor.getString(cursor.getColumnIndex("name")));
                currentUser.setName(cursor.getString(cursor.getColumnIndex("idname")));
                currentUser.setImage(cursor.getString(cursor.getColumnIndex("image")));
                // The token "group" marks this entry as a group for the adapter; followed users
                // get "private".
                currentUser.setToken("group");
                userItems.add(currentUser);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        // Replaces the adapter made by fetchFollowingUsers so the list shows the groups too.
        adapter = new Adapter_nogram_forwarduser(
                context,
                socket,
                userItems,
                messageText,
                chatId,
                senderId,
                fallbackMedia,
                messageType,
                mediaUrl,
                this
        );

        adapter.notifyDataSetChanged();
        userList.setAdapter(adapter);

        // Search is wired only here, after both sources are in userItems, so filters see the full
        // list.
        setupSearch();
    }

    void fetchFollowingUsers() {
        progressWheel.setVisibility(View.VISIBLE);

        // once removes the listener after its first call, so handlers do not pile up across
        // requests. It is registered before the emit so the reply cannot arrive first.
        socket.once("List_following", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first argument is expected to be a JSONArray. An empty array adds no
                        // users, but the list and the groups still load.
                        JSONArray users = (JSONArray) args[0];

                        if (users.length() > 0) {
                            for (int i = 0; i < users.length(); i++) {
                                try {
                                    JSONObject userObj = users.getJSONObject(i);

                                    currentUser = new Datamodel_nogram_users();
                                    currentUser.setUserid(userObj.getString("userid"));
                                    currentUser.setUsername(userObj.getString("username"));
                                    currentUser.setName(userObj.getString("name"));
                                    currentUser.setImage(userObj.getString("image"));
                                    currentUser.setToken("private");

                                    userItems.add(currentUser);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        progressWheel.setVisibility(View.GONE);

                        adapter = new Adapter_nogram_forwarduser(
                                context,
                                socket,
                                userItems,
                                messageText,
                                chatId,
                                senderId,
                                fallbackMedia,
                                messageType,
                                mediaUrl,
                                Dialogforwarduser.this
                        );

                        adapter.notifyDataSetChanged();
                        userList.setAdapter(adapter);

                        // Chains the group load after the reply, so groups never load if the
                        // server does not answer.
                        loadLocalGroups();
                    }
                });
            }
        });
        socket.emit("Listfollowing", currentUserId);
    }

    /**
     * Each query builds a new adapter over userItems, filters it and swaps it into the list,
     * rather than refining the adapter filtered last time.
     */
    void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter = new Adapter_nogram_forwarduser(
                        context,
                        socket,
                        userItems,
                        messageText,
                        chatId,
                        senderId,
                        fallbackMedia,
                        messageType,
                        mediaUrl,
                        Dialogforwarduser.this
                );
                adapter.filteruser(query);
                userList.setAdapter(adapter);
                // Returning false lets SearchView carry out its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter = new Adapter_nogram_forwarduser(
                        context,
                        socket,
                        userItems,
                        messageText,
                        chatId,
                        senderId,
                        fallbackMedia,
                        messageType,
                        mediaUrl,
                        Dialogforwarduser.this
                );
                adapter.filteruser(newText);
                userList.setAdapter(adapter);
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nogram_fragment_users);

        initViews();
        fetchFollowingUsers();
    }
}

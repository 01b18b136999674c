/*
 * Shows the members of a group in a list once another part of the app posts a group event on the
 * EventBus. The event carries the group id, the user id and a live socket. The fragment attaches a
 * one-shot "Group_users" listener to that socket, then emits "Groupusers" with the group id. The
 * reply array is parsed into user models on the UI thread, sorted by username ignoring case, and
 * handed to a fresh adapter. Events arrive only between onStart and onStop, while the fragment is
 * registered with the EventBus.
 */
package com.altalor.app.Nogram.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_groupusers;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_groupuser_event;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_groupusers extends Fragment implements Base_url {
    RecyclerView userRecycler;
    FloatingActionButton floatChatButton;
    ImageView noMessageIcon;
    TextView pageText;
    Activity activity;
    Socket socket;
    Adapter_nogram_groupusers adapter;
    /**
     * Shared between replies: each reply clears it before refilling, so repeated events replace
     * the list instead of appending to it.
     */
    List<Datamodel_nogram_users> users = new ArrayList<>();
    Datamodel_nogram_users currentUser;

    public static Nogram_fragment_groupusers newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_groupusers fragment = new Nogram_fragment_groupusers();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The chat list layout is reused, and its chat button, empty-state icon and page text are
        // hidden below because this screen only lists members.
        View view = inflater.inflate(R.layout.nogram_fragment_listchat, container, false);
        userRecycler = (RecyclerView) view.findViewById(R.id.recyclerchat);
        floatChatButton = (FloatingActionButton) view.findViewById(R.id.float_chat);
        ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        noMessageIcon = (ImageView) view.findViewById(R.id.icon_nomessage);
        pageText = (TextView) view.findViewById(R.id.txt_page);

        floatChatButton.setVisibility(View.GONE);
        noMessageIcon.setVisibility(View.GONE);
        pageText.setVisibility(View.GONE);

        activity = getActivity();
        userRecycler.setLayoutManager(new LinearLayoutManager(activity));

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(Datamodel_nogram_groupuser_event event) {
        // activity is set in onCreateView, so events that arrive before the view exists, or after
        // the fragment is detached, are ignored.
        if (activity != null && isAdded()) {
            final String groupid = event.getGroupid();
            final String userid = event.getUserid();
            socket = event.getSocket();
            // once removes the listener after the first reply, and it is attached before the emit
            // below so the answer always has a listener; each event therefore handles one reply.
            socket.once("Group_users", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    // Socket callbacks run off the main thread, so parsing and the RecyclerView
                    // update are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            JSONArray list = (JSONArray) args[0];
                            users.clear();
                            if (list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    // An entry missing any of the four keys throws and is skipped,
                                    // so the list may hold fewer users than the array.
                                    try {
                                        JSONObject object = list.getJSONObject(i);
                                        currentUser = new Datamodel_nogram_users();
                                        currentUser.setUserid(object.getString("userid"));
                                        currentUser.setUsername(object.getString("username"));
                                        currentUser.setName(object.getString("name"));
                                        currentUser.setImage(object.getString("image"));
                                        users.add(currentUser);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Sort members alphabetically by username, ignoring case
                            if (users.size() > 0) {
                                Collections.sort(users, new Comparator<Datamodel_nogram_users>() {
                                    @Override
                                    public int compare(Datamodel_nogram_users u1, Datamodel_nogram_users u2) {
                                        // For "bob", "Alice" and "Carl" the result is Alice, bob,
                                        // Carl, whereas a case-sensitive compare would give Alice,
                                        // Carl, bob.
                                        return u1.getUsername().compareToIgnoreCase(u2.getUsername());
                                    }
                                });
                            }
                            // A new adapter is built for every reply, and it also receives the
                            // user id, group id and socket taken from the event.
                            adapter = new Adapter_nogram_groupusers(activity, users, userid, groupid, socket);
                            userRecycler.setAdapter(adapter);
                        }
                    });
                }
            });
            socket.emit("Groupusers", groupid);
        }
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}

/*
 * Shows a dialog listing the accounts the stored user follows, fetched over a shared Socket.IO
 * connection. onCreate binds the views, then loadFollowing registers a reply listener for
 * "List_following" and emits "Listfollowing" with the user id kept in Hawk. The reply handler
 * moves to the UI thread, turns each JSON object into a user model, appends it to the shared list
 * and attaches a fresh adapter. onStop detaches the listener and onStart re-attaches it, so
 * replies are handled only while the dialog is started.
 */
package com.altalor.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_users;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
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

public class Dialogusers extends Dialog implements Base_url {

    /**
     * Must be an Activity, because the reply handler casts it to post its work to the UI thread.
     */
    Context context;
    Socket socket;
    /**
     * Shared across replies: each reply appends to it and nothing clears it, so a second reply
     * adds its rows after those of the first.
     */
    List<Datamodel_nogram_users> users = new ArrayList<>();
    Adapter_nogram_users adapter;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    /**
     * Kept in a field so that onStop and onStart can remove and re-add this exact listener
     * instance.
     */
    Emitter.Listener followingListener;

    public Dialogusers(Context context, Socket socket) {
        super(context);
        this.context = context;
        this.socket = socket;
    }

    /*----------
    initViews
    ----------*/
    void initViews() {
        recyclerView = findViewById(R.id.recyclerusers);
        progressWheel = findViewById(R.id.progress_wheel);
    }

    void loadFollowing() {
        // ------------- hawk initial
        Hawk.init(context).build();
        String userid = Hawk.get("userid");

        progressWheel.setVisibility(View.VISIBLE);

        followingListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Expects the first argument to be a JSONArray. An object missing any of
                        // the four keys is skipped by the catch, and the rest of the array still
                        // loads.
                        JSONArray jsonArray = (JSONArray) args[0];
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Datamodel_nogram_users datamodel_nogram_users = new Datamodel_nogram_users();
                                    datamodel_nogram_users.setUserid(jsonObject.getString("userid"));
                                    datamodel_nogram_users.setUsername(jsonObject.getString("username"));
                                    datamodel_nogram_users.setName(jsonObject.getString("name"));
                                    datamodel_nogram_users.setImage(jsonObject.getString("image"));
                                    users.add(datamodel_nogram_users);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs even for an empty array, so the list still gets an adapter, just
                        // with no rows.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new Adapter_nogram_users(context, users, Dialogusers.this);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        };
        socket.on("List_following", followingListener);
        // The request is emitted after the reply listener is attached above, and the reply
        // arrives asynchronously.
        socket.emit("Listfollowing", userid);
    }

    /*---------
    onCreate
    ----------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nogram_fragment_users);

        initViews();
        loadFollowing();
        // Runs as soon as loadFollowing returns, which happens once the request is emitted and not
        // when the reply arrives.
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered the listener before the first onStart, so the contains
        // check keeps it from being added twice. After an onStop, the check adds it back.
        if (followingListener != null && !socket.listeners("List_following").contains(followingListener)) {
            socket.on("List_following", followingListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (followingListener != null) {
            socket.off("List_following", followingListener);
        }
    }
}

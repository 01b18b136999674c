/*
 * Shows the users the signed-in user follows so a message can be sent to one of them, through an
 * adapter given the message details, the progress wheel, the socket and this dialog. onCreate
 * binds the views, then fetchFollowing registers a one-time "List_following" listener and emits
 * "Listfollowing" with the user id from Hawk. The reply is parsed on the UI thread into userItems,
 * an adapter is set, and setupSearch then installs the adapter that search filters. Unlike the
 * forward dialog, it adds no local groups and sets no token on entries.
 */
package com.altalor.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_listusers;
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

public class Dialoglistuser extends Dialog implements Base_url {

    Context context;
    RecyclerView userList;
    Adapter_nogram_listusers adapter;
    List<Datamodel_nogram_users> userItems = new ArrayList<>();

    String messageText;
    String messageId;
    String senderId;
    String messageType;

    ProgressWheel progressWheel;
    SearchView searchView;

    Socket socket;

    /**
     * Only stores the arguments; nothing is loaded until onCreate.
     */
    public Dialoglistuser(Context context, String messageText, String messageId, String senderId, String messageType, Socket socket) {
        super(context);
        this.context = context;
        this.messageText = messageText;
        this.messageId = messageId;
        this.senderId = senderId;
        this.messageType = messageType;
        this.socket = socket;
    }

    void initViews() {
        userList = findViewById(R.id.recyclerusers);
        progressWheel = findViewById(R.id.progress_wheel);
        searchView = findViewById(R.id.search);

        userList.setLayoutManager(new LinearLayoutManager(context));
    }

    void fetchFollowing() {
        Hawk.init(context).build();
        // Kept local and read fresh each time the list is fetched.
        String currentUserId = Hawk.get("userid");

        progressWheel.setVisibility(View.VISIBLE);

        // Registered before the emit so the reply is not missed; once drops the listener after the
        // first reply.
        socket.once("List_following", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONArray jsonArray = (JSONArray) args[0];

                        // An empty array leaves userItems empty, but the wheel is still hidden and
                        // an empty adapter is set.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Datamodel_nogram_users currentUser = new Datamodel_nogram_users();
                                    currentUser.setUserid(jsonObject.getString("userid"));
                                    currentUser.setUsername(jsonObject.getString("username"));
                                    currentUser.setName(jsonObject.getString("name"));
                                    currentUser.setImage(jsonObject.getString("image"));

                                    userItems.add(currentUser);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        progressWheel.setVisibility(View.GONE);

                        // This adapter is replaced almost at once by the one setupSearch creates.
                        adapter = new Adapter_nogram_listusers(
                                context,
                                userItems,
                                messageText,
                                messageId,
                                senderId,
                                messageType,
                                progressWheel,
                                socket,
                                Dialoglistuser.this
                        );

                        adapter.notifyDataSetChanged();
                        userList.setAdapter(adapter);

                        // setupSearch runs only after the reply, so the search box has no listener
                        // until users arrive.
                        setupSearch();
                    }
                });
            }
        });
        socket.emit("Listfollowing", currentUserId);
    }

    /**
     * Creates the adapter kept in the field and sets it on the list. The query listeners filter
     * that same instance rather than building a new adapter for each query.
     */
    void setupSearch() {
        adapter = new Adapter_nogram_listusers(
                context,
                userItems,
                messageText,
                messageId,
                senderId,
                messageType,
                progressWheel,
                socket,
                Dialoglistuser.this
        );
        userList.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filteruser(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filteruser(newText);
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
        fetchFollowing();
    }
}

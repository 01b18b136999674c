/*
 * Shows the users followed by the user whose id comes in the "userid" intent extra. onCreate finds
 * the views, opens a Socket.IO connection, registers a one-time "List_following" listener and then
 * emits "Listfollowing" with that id. The reply array becomes user entries, which are sorted by
 * username and shown through an adapter that also holds the socket. Typing in the search box
 * filters that adapter. The socket is disconnected on the back icon, the back key and destroy.
 */
package com.altalor.app.Nogram;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_following;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.R;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_following extends AppCompatActivity implements Base_url {

    ImageView backButton;
    SearchView searchView;
    RecyclerView recyclerView;
    Adapter_nogram_following adapter;
    BottomNavigationView bottomNav;
    BadgeView badgeView;
    BadgeView secondBadgeView;
    /**
     * Set up by connectSocket and passed to the adapter. Each way out of the screen disconnects
     * it.
     */
    Socket socket;
    /**
     * Filled once from the "List_following" reply.
     */
    List<Datamodel_nogram_users> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_followers);
        initViews();
        // Must come before loadFollowing, which uses this socket to listen and emit.
        connectSocket();
        loadFollowing();
        new Bottom_menu(Nogram_following.this, bottomNav, badgeView, secondBadgeView);

        //اکشن بک
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon disconnects before finishing, as the back key does.
                socket.disconnect();
                finish();
            }
        });
    }

    //شناسایی ویوها
    void initViews(){
        backButton = findViewById(R.id.iconback);
        searchView = findViewById(R.id.editsearch);
        recyclerView = findViewById(R.id.recyclerusers);
        bottomNav = findViewById(R.id.bottom_nav);
    }

    //کاربران دنبال شده
    void loadFollowing(){
        // Whose following list is loaded is decided by the "userid" extra of the launching intent.
        String userId = getIntent().getStringExtra("userid");
        // Registered before the emit, so the reply cannot be missed. once then drops the listener
        // after that reply.
        socket.once("List_following", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply arrives off the UI thread, so it is handled inside
                        // runOnUiThread.
                        JSONArray jsonArray = (JSONArray) args[0];
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Datamodel_nogram_users usersfollown = new Datamodel_nogram_users();
                                    usersfollown.setUserid(jsonObject.getString("userid"));
                                    usersfollown.setUsername(jsonObject.getString("username"));
                                    usersfollown.setName(jsonObject.getString("name"));
                                    usersfollown.setImage(jsonObject.getString("image"));
                                    // An entry missing any of the four fields throws first and is
                                    // skipped.
                                    users.add(usersfollown);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The layout manager is attached only once data is ready.
                        recyclerView.setLayoutManager(new LinearLayoutManager(Nogram_following.this));
                        if (users.size()>0){
                            // Sorts by username, ignoring case. For example, "Omid", "bahar"
                            // becomes "bahar", "Omid".
                            Collections.sort(users, new Comparator<Datamodel_nogram_users>(){
                                public int compare(Datamodel_nogram_users o1, Datamodel_nogram_users o2) {
                                    return o1.getUsername().compareToIgnoreCase(o2.getUsername());
                                }
                            });
                        }
                        // Built after sorting, so rows show in name order. setupSearch follows so
                        // filtering always targets this adapter.
                        adapter = new Adapter_nogram_following(Nogram_following.this, users, socket);
                        recyclerView.setAdapter(adapter);
                        setupSearch();
                    }
                });
            }
        });
        socket.emit("Listfollowing",userId);
    }

    //جستجوی کاربر
    void setupSearch(){
        // Every keystroke and every submit calls filteruser. Returning false keeps SearchView's
        // default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filteruser(query.toString());
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filteruser(newText.toString());
                return false;
            }
        });
    }

    //اتصال به سوکت
    void connectSocket(){
        // Creates a socket only if none exists, with forceNew and up to 5 reconnection tries, or
        // reconnects one that has dropped. On a URI error, socket stays null.
        if( socket == null){
            try {
                IO.Options opts = new IO.Options();
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 5;
                opts.secure = true;
                socket = IO.socket("https://chat-server.example:3000/", opts);
                socket.connect();
            } catch (URISyntaxException e) { e.printStackTrace(); }
        }else if (!socket.connected()){
            socket.connect();
        }
    }

    @Override
    protected void onResume() {
        // Makes the first bottom-menu item uncheckable whenever the screen resumes.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Disconnects and then finishes, bypassing the default back behaviour.
        socket.disconnect();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Disconnects on destroy as well, covering exits that skip the back key.
        socket.disconnect();
        super.onDestroy();
    }
}

/*
 * Fetches the signed-in user's pending follow requests over a Socket.IO connection and lists them
 * with an adapter that can act on them through the same socket. onCreateView reads the user id
 * from Hawk, connects, and calls listuser. listuser registers a one-shot handler and then emits
 * the request. The handler rebuilds the users list on the UI thread and reports the request count
 * to the host activity through OnDataPass.
 */
package com.altalor.app.Nogram.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_follow_request;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_follow_request extends Fragment implements Base_url {
    Adapter_nogram_follow_request adapter;
    ProgressWheel progressWheel;
    /**
     * Rebuilt from scratch on each response; the adapter reads this same list.
     */
    List<Datamodel_nogram_users> users = new ArrayList<>();
    Datamodel_nogram_users currentUser;
    String userId;
    SearchView searchView;
    RecyclerView recyclerView;
    Activity activity;
    Socket socket;
    public interface OnDataPass {
        public void onDataPass(String data);
    }

    /**
     * Set in onAttach from the host activity, which must implement OnDataPass or the cast there
     * throws.
     */
    OnDataPass listener;
    public Nogram_fragment_follow_request() {
    }
    public static Nogram_fragment_follow_request newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_follow_request fragment = new Nogram_fragment_follow_request();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Creates a socket with forceNew and up to five reconnection attempts on first use; later it
     * only reconnects a disconnected socket. If the URI is invalid, socket stays null.
     */
    void connectSocket(){
        if (socket == null){
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://app.example:3000/", options);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }else {
            if (!(socket.connected())){
                socket.connect();
            }
        }
    }
    /**
     * The Check_request_follow handler is registered before Check_requestfollow is emitted, so the
     * reply cannot arrive unhandled, and once makes it fire for a single response.
     */
    public void listuser() {
        progressWheel.setVisibility(View.VISIBLE);

        socket.once("Check_request_follow", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Views can only be touched on the main thread, and socket events arrive on
                // another one.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Stoping Progress
                        progressWheel.setVisibility(View.GONE);

                        JSONArray response = (JSONArray) args[0];
                        users.clear();
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject userObject = response.getJSONObject(i);
                                    currentUser = new Datamodel_nogram_users();
                                    currentUser.setUserid(userObject.getString("userid"));
                                    currentUser.setUsername(userObject.getString("username"));
                                    currentUser.setName(userObject.getString("name"));
                                    currentUser.setImage(userObject.getString("image"));
                                    // The server's status field is stored through setPrivacy.
                                    currentUser.setPrivacy(userObject.getString("status"));
                                    users.add(currentUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Uses the raw array length, so skipped entries are still counted; an
                        // empty response reports "0".
                        int count = response.length();
                        listener.onDataPass(String.valueOf(count));
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        // A fresh adapter is created for each response and gets the socket so rows
                        // can send their own follow-request events.
                        adapter = new Adapter_nogram_follow_request(activity, users, socket);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        });
        socket.emit("Check_requestfollow", userId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener= (OnDataPass)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nogram_fragment_users, container, false);
        // Get The References Of Views
        progressWheel = view.findViewById(R.id.progress_wheel);
        recyclerView = view.findViewById(R.id.recyclerusers);
        searchView = view.findViewById(R.id.search);
        activity = getActivity();

        // Pre-Use Of HAWK
        Hawk.init(activity).build();

        // Get User Id
        userId = Hawk.get("userid");
        // Hidden because this list is not searchable even though the shared layout includes a
        // search box.
        searchView.setVisibility(View.GONE);
        connectSocket();
        listuser();
        return view;
    }
    @Override
    public void onDestroy() {
        // Closes the socket opened in connectSocket when the fragment is destroyed.
        socket.disconnect();
        super.onDestroy();
    }
}

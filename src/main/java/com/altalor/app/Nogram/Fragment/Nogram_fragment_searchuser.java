/*
 * Searches users over a Socket.IO connection and lists the matches. An EventBus event on the main
 * thread supplies the socket and the search text. The handler swaps in a fresh reply listener and
 * then emits the request. Each reply replaces the users list, leaving out the signed-in user and
 * the admin account, and is shown with a new adapter. searchListener keeps a reference to the
 * current listener so it can be removed on the next search and when the view is destroyed.
 */
package com.altalor.app.Nogram.Fragment;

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
import com.altalor.app.Nogram.Adapter.Adapter_nogram_searchuser;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchuser_event;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_searchuser extends Fragment implements Base_url {

    FloatingActionButton chatButton;
    Adapter_nogram_searchuser userAdapter;
    RecyclerView chatRecycler;
    ProgressWheel progressWheel;
    TextView pageText;
    ImageView noMessageIcon;
    Socket socket;
    /**
     * The listener currently attached to "Search_user". Keeping the reference lets off remove only
     * this listener.
     */
    Emitter.Listener searchListener;


    List<Datamodel_nogram_users> users = new ArrayList<>();

    public Nogram_fragment_searchuser() {

    }

    public static Nogram_fragment_searchuser newInstance() {

        Bundle args = new Bundle();

        Nogram_fragment_searchuser fragment = new Nogram_fragment_searchuser();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.nogram_fragment_listchat, container, false);

        chatRecycler = rootview.findViewById(R.id.recyclerchat);
        chatButton = rootview.findViewById(R.id.float_chat);
        progressWheel = rootview.findViewById(R.id.progress_wheel);
        pageText = rootview.findViewById(R.id.txt_page);
        noMessageIcon = rootview.findViewById(R.id.icon_nomessage);

        // The shared list layout has a chat button and an icon that this screen keeps hidden.
        chatButton.setVisibility(View.GONE);
        noMessageIcon.setVisibility(View.GONE);
        pageText.setVisibility(View.GONE);

        return rootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_searchuser_event event) {
        // Detaches the earlier listener from the earlier socket before socket is reassigned,
        // because the new event may bring a different socket.
        if (socket != null && searchListener != null) socket.off("Search_user", searchListener);
        socket = event.getSocket();

        progressWheel.setVisibility(View.VISIBLE);

        // One listener takes the replies of the latest search; it replaces the one before.
        searchListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONArray jsonArray = (JSONArray) args[0];

                        progressWheel.setVisibility(View.GONE);

                        // Each reply replaces the list rather than adding to it, so only the
                        // latest search's results remain.
                        users.clear();
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < (jsonArray.length()); i++) {
                                try {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Datamodel_nogram_users user = new Datamodel_nogram_users();

                                    // Hawk is set up with the activity before the stored username
                                    // is read. This happens for every row of the reply.
                                    Hawk.init(requireActivity()).build();
                                    String username = Hawk.get("username");

                                    String otherUser = obj.getString("username");

                                    // skip the current user and the admin account
                                    if (!otherUser.equals(username) && !otherUser.equals("admin")) {

                                        user.setUserid(obj.getString("userid"));
                                        user.setUsername(otherUser);
                                        user.setName(obj.getString("name"));
                                        user.setToken(obj.getString("token"));
                                        user.setImage(obj.getString("image"));
                                        user.setPrivacy(obj.getString("privacy"));

                                        users.add(user);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A new layout manager and adapter are created for each reply and replace
                        // whatever was shown before.
                        chatRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        userAdapter = new Adapter_nogram_searchuser(getActivity(), users);
                        chatRecycler.setAdapter(userAdapter);

                        // Passes the same search text that was sent to the server to the adapter's
                        // filteruser.
                        userAdapter.filteruser(event.getSearch_text());

                        // The check uses users, the list built from this reply after the two
                        // exclusions.
                        if (users.size() > 0) {
                            pageText.setVisibility(View.GONE);
                        } else {
                            pageText.setVisibility(View.VISIBLE);
                            pageText.setText(getResources().getString(R.string.not_user));
                        }
                    }
                });
            }
        };
        socket.on("Search_user", searchListener);
        // The request is emitted only after the listener is attached, so the reply always finds a
        // handler.
        socket.emit("Searchuser", event.getSearch_text());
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
        // Removes this fragment's listener so that a late reply does not update views that no
        // longer exist.
        if (socket != null && searchListener != null) socket.off("Search_user", searchListener);
        super.onDestroyView();
    }
}

/*
 * Lists the like entries that the server returns for the signed-in user, over a socket connection
 * this fragment opens itself. onCreateView reads the stored user id, connects, and calls listuser.
 * listuser shows a progress wheel, attaches a one-shot "Check_like" listener and emits "Checklike"
 * with the user id. The reply is parsed on the UI thread, each date is shifted from UTC to the
 * device zone, the count goes to the host activity through OnDataPasslike, and a new adapter fills
 * the list. The socket is disconnected in onDestroy.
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
import com.altalor.app.Nogram.Adapter.Adapter_nogram_like;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_likes extends Fragment implements Base_url {
    RecyclerView userRecycler;
    Activity activity;
    String userId;
    Socket socket;
    ProgressWheel progressWheel;
    Adapter_nogram_like adapter;
    SearchView searchView;
    List<Datamodel_nogram_myimage> likes = new ArrayList<>();
    Datamodel_nogram_myimage currentImage;

    public static Nogram_fragment_likes newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_likes fragment = new Nogram_fragment_likes();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nogram_fragment_users, container, false);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        userRecycler = (RecyclerView) view.findViewById(R.id.recyclerusers);
        searchView = (SearchView) view.findViewById(R.id.search);

        activity = getActivity();
        // Hawk must be built before Hawk.get can read the stored user id.
        Hawk.init(activity).build();
        userId = Hawk.get("userid");

        // The shared users layout includes a search field that this screen does not use.
        searchView.setVisibility(View.GONE);

        // connectSocket must run before listuser, because listuser registers on and emits through
        // socket, which stays null until connectSocket creates it.
        connectSocket();
        listuser();
        return view;
    }

    /**
     * Callback that the host activity implements to receive the like count as a string.
     */
    public interface OnDataPasslike {
        void OnDataPasslike(String like);
    }

    OnDataPasslike listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement
        // OnDataPasslike, so this fragment can only be attached to such an activity.
        listener = (OnDataPasslike) context;
    }

    /**
     * Creates the socket on the first call; on later calls it only reconnects a socket that is no
     * longer connected.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options options = new IO.Options();
                // forceNew gives this fragment its own connection rather than a shared one,
                // reconnection is retried up to 5 times, and secure requests an encrypted
                // transport.
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://chat-server.example:3000/", options);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!socket.connected()) {
            socket.connect();
        }
    }

    public void listuser() {
        // Stays visible until the reply arrives, and the reply handler hides it first.
        progressWheel.setVisibility(View.VISIBLE);
        // Attached before the emit so the reply has a listener; once drops it after that reply, so
        // each listuser call handles one answer.
        socket.once("Check_like", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setVisibility(View.GONE);
                        JSONArray list = (JSONArray) args[0];
                        likes.clear();
                        int itemsCount = list.length();
                        if (itemsCount > 0) {
                            for (int i = 0; i < itemsCount; i++) {
                                try {
                                    JSONObject object = list.getJSONObject(i);
                                    currentImage = new Datamodel_nogram_myimage();
                                    currentImage.setUsername(object.getString("username"));
                                    currentImage.setUserimage(object.getString("userimage"));
                                    currentImage.setId(object.getString("imageid"));
                                    currentImage.setUserid(object.getString("userid"));
                                    currentImage.setImage(object.getString("image"));
                                    currentImage.setContent("null");
                                    // The server sends date and time in UTC; convert them to local time
                                    String combine_datetime = object.getString("date") + " " + object.getString("time");
                                    SimpleDateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date date = inFormat.parse(combine_datetime);
                                    // The same formatter is reused: after parsing in UTC,
                                    // switching it to the device zone makes format produce local
                                    // time. For example, 22:30 UTC on a device two hours ahead
                                    // formats as 00:30 on the following day.
                                    inFormat.setTimeZone(TimeZone.getDefault());
                                    String output = inFormat.format(date);
                                    // The output has the form "yyyy/MM/dd HH:mm", so the first 10
                                    // characters are the date and everything after the space at
                                    // index 10 is the time.
                                    String datetime_date = output.substring(0, 10);
                                    String datetime_time = output.substring(11);
                                    currentImage.setDate(datetime_date);
                                    currentImage.setTime(datetime_time);
                                    currentImage.setType(object.getString("type"));
                                    likes.add(currentImage);
                                } catch (JSONException | ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        int size = list.length();
                        // Reports the received array's length as text to the host activity, for
                        // example "3" for three entries.
                        listener.OnDataPasslike(String.valueOf(size));
                        // The layout manager and a new adapter are set on every reply.
                        userRecycler.setLayoutManager(new LinearLayoutManager(activity));
                        adapter = new Adapter_nogram_like(activity, likes, socket);
                        userRecycler.setAdapter(adapter);
                    }
                });
            }
        });
        socket.emit("Checklike", userId);
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in connectSocket, which forceNew made this fragment's own.
        socket.disconnect();
        super.onDestroy();
    }
}

/*
 * Loads the signed-in user's comment and reply notifications over a Socket.IO connection and shows
 * them in one RecyclerView. onCreateView reads the user id from Hawk and opens the socket, then
 * calls listcomment. listcomment's handler renders the comments and then calls listreply, which
 * appends the replies to the same list. Only after both responses arrive is the combined count
 * passed to the host activity through OnDataPasscomment. The items list, the adapter and the two
 * counters are shared by both steps, so comments always come before replies in the list.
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

public class Nogram_fragment_comments extends Fragment implements Base_url {
    /**
     * Holds the comment rows followed by the reply rows. listcomment clears it and listreply only
     * appends, so a single adapter shows both kinds together.
     */
    List<Datamodel_nogram_myimage> items = new ArrayList<>();
    /**
     * Scratch reference, reassigned for each parsed entry; only the items list keeps the built
     * rows.
     */
    Datamodel_nogram_myimage currentItem;
    Adapter_nogram_like adapter;
    ProgressWheel progressWheel;
    RecyclerView recyclerView;
    String userId;
    SearchView searchView;
    /**
     * Raw length of the comment array, which includes any entries that failed to parse; it is
     * added to replyCount to give the total reported to the host.
     */
    int commentCount;
    int replyCount;
    Activity activity;
    Socket socket;
    /**
     * Callback the host activity must implement; it receives the combined comment and reply count
     * as a decimal string.
     */
    public interface OnDataPasscomment {
        public void OnDataPasscomment(String data);

    }
    OnDataPasscomment listener;

    public Nogram_fragment_comments() {
    }

    /**
     * The arguments bundle is left empty, so the fragment takes no parameters.
     */
    public static Nogram_fragment_comments newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_comments fragment = new Nogram_fragment_comments();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * On first use this builds a socket with forceNew, so it does not share a connection with
     * other sockets, and allows up to five reconnection attempts. On later calls it only
     * reconnects a socket that is not connected. If the URI cannot be parsed, the error is printed
     * and socket stays null.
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
     * The one-shot Notif_comment handler is registered before Notifcomment is emitted, so a fast
     * reply is not missed. Because once removes the handler after the first event, each call
     * handles exactly one response.
     */
    public void listcomment() {
        progressWheel.setVisibility(View.VISIBLE);

        socket.once("Notif_comment", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {


                // Socket callbacks run off the main thread, so all view and list changes are
                // posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Stoping Progress

                        progressWheel.setVisibility(View.GONE);

                        JSONArray response = (JSONArray) args[0];
                        // Clearing here resets the list for a fresh load. The replies added later
                        // by listreply are kept after these rows.
                        items.clear();
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject peopleObject = response.getJSONObject(i);
                                    currentItem = new Datamodel_nogram_myimage();

                                    currentItem.setUserid(peopleObject.getString("userid"));
                                    currentItem.setUsername(peopleObject.getString("username"));
                                    currentItem.setContent(peopleObject.getString("content"));
                                    currentItem.setUserimage(peopleObject.getString("userimage"));
                                    currentItem.setId(peopleObject.getString("imageid"));
                                    currentItem.setImage(peopleObject.getString("image"));

                                    // The server sends the date and time in UTC as yyyy/MM/dd and
                                    // HH:mm. They are parsed in UTC and re-formatted in the device
                                    // zone with the same pattern, so the output is always 16
                                    // characters. On a UTC+2 device, 23:30 becomes 01:30 and the
                                    // date moves to the next day.
                                    String dateandTime = peopleObject.getString("date") + " " + peopleObject.getString("time");

                                    SimpleDateFormat srcsdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    srcsdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date finald2 = null;
                                    finald2 = srcsdf.parse(dateandTime);
                                    srcsdf.setTimeZone(TimeZone.getDefault());
                                    String output = srcsdf.format(finald2);
                                    // Indexes 0 to 9 hold the date, index 10 is the space, and the
                                    // rest is the time.
                                    String date = output.substring(0, 10);
                                    String time = output.substring(11);

                                    currentItem.setDate(date);
                                    currentItem.setTime(time);
                                    currentItem.setType(peopleObject.getString("type"));

                                    items.add(currentItem);
                                } catch (JSONException | ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        commentCount = response.length();

                        // The adapter gets the shared socket so its rows can emit their own
                        // events; listreply replaces this adapter once the replies arrive.
                        adapter = new Adapter_nogram_like(activity, items, socket);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Replies are requested only after the comments are rendered, so the two
                        // requests never overlap and commentCount is set before the total is
                        // reported.
                        listreply();
                    }
                });
            }
        });
        socket.emit("Notifcomment", userId);
    }
    /**
     * Uses the same request pattern as listcomment, with Notifreply and Notif_reply, but it
     * appends to items instead of clearing it.
     */
    public void listreply() {
        progressWheel.setVisibility(View.VISIBLE);

        socket.once("Notif_reply", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setVisibility(View.GONE);

                        JSONArray response = (JSONArray) args[0];
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject peopleObject = response.getJSONObject(i);
                                    currentItem = new Datamodel_nogram_myimage();

                                    currentItem.setUsername(peopleObject.getString("username"));
                                    currentItem.setUserimage(peopleObject.getString("userimage"));
                                    currentItem.setContent(peopleObject.getString("content"));
                                    currentItem.setId(peopleObject.getString("imageid"));
                                    currentItem.setUserid(peopleObject.getString("userid"));
                                    currentItem.setImage(peopleObject.getString("image"));


                                    String dateandTime = peopleObject.getString("date") + " " + peopleObject.getString("time");

                                    SimpleDateFormat srcsdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    srcsdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date finald2 = null;
                                    finald2 = srcsdf.parse(dateandTime);
                                    srcsdf.setTimeZone(TimeZone.getDefault());
                                    String output = srcsdf.format(finald2);
                                    String date = output.substring(0, 10);
                                    String time = output.substring(11);

                                    currentItem.setDate(date);
                                    currentItem.setTime(time);
                                    currentItem.setType(peopleObject.getString("type"));


                                    items.add(currentItem);
                                } catch (JSONException | ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        replyCount = response.length();
                        // Reports the total to the host; for example, 3 comments and 2 replies
                        // give "5".
                        listener.OnDataPasscomment(String.valueOf(commentCount+replyCount));
                        adapter = new Adapter_nogram_like(activity, items, socket);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        socket.emit("Notifreply", userId);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnDataPasscomment.
        listener=(OnDataPasscomment)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the users-list layout; the search box is hidden because this list is not
        // filtered.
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
        searchView.setVisibility(View.GONE);

        // The socket must exist before listcomment runs, because listcomment registers its handler
        // and emits on it.
        connectSocket();

        listcomment();
        return view;
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in connectSocket when the fragment itself is destroyed, not
        // when its view is.
        socket.disconnect();
        super.onDestroy();
    }
}

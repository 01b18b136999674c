/*
 * Searches chat groups over a Socket.IO connection and lists the matches with their member counts.
 * A Datamodel_searchgroup_event from the EventBus supplies the socket and the search text. The
 * handler installs a count listener and a search listener on that socket, then emits the query.
 * The search reply rebuilds the shared groups list and asks the server for each group's member
 * count. Those replies are applied by Nogram_fragment_searchgroup_CountListener, which reads and
 * writes this fragment's groups, adapter, selectedGroup and chatRecycler fields; onDestroyView
 * takes both listeners off the socket.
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
import com.altalor.app.Nogram.Adapter.Adapter_nogram_searchgroup;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchgroup_event;
import com.altalor.app.R;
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

public class Nogram_fragment_searchgroup extends Fragment implements Base_url {

    RecyclerView chatRecycler;
    Socket socket;
    /**
     * Shared with the count listener. It is cleared and refilled on each search reply, and each
     * group's usercount is overwritten when its count reply arrives.
     */
    List<Datamodel_nogram_listchatgroup> groups=new ArrayList<>();
    Adapter_nogram_searchgroup adapter;
    /**
     * A working reference, assigned only while the list is built here or walked by the count
     * listener.
     */
    Datamodel_nogram_listchatgroup selectedGroup;
    Nogram_fragment_searchgroup_CountListener countListener;
    Emitter.Listener searchListener;
    FloatingActionButton chatButton;
    ProgressWheel progressWheel;
    ImageView noMessageIcon;
    TextView pageText;

    public static Nogram_fragment_searchgroup newInstance() {
        Bundle bundle=new Bundle();
        Nogram_fragment_searchgroup f=new Nogram_fragment_searchgroup();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.nogram_fragment_listchat,container,false);

        chatRecycler=view.findViewById(R.id.recyclerchat);
        chatButton=view.findViewById(R.id.float_chat);
        progressWheel=view.findViewById(R.id.progress_wheel);
        pageText=view.findViewById(R.id.txt_page);
        noMessageIcon=view.findViewById(R.id.icon_nomessage);

        // The chat button, the empty-state icon and the text stay hidden until a search reply
        // decides what to show.
        chatButton.setVisibility(View.GONE);
        noMessageIcon.setVisibility(View.GONE);
        pageText.setVisibility(View.GONE);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_searchgroup_event event){
        // Drops the previous search listener from the old socket before switching, so a repeat
        // search does not also run the earlier handler.
        if(socket!=null && searchListener!=null) socket.off("Search_group", searchListener);
        socket=event.getSocket();
        // Member counts answer the "Countusergroup" of each found group; one listener per socket.
        countListener = new Nogram_fragment_searchgroup_CountListener();
        countListener.fragment = this;
        // Calling off with no listener argument clears every handler for this event on the socket,
        // including ones not added here.
        socket.off("Count_usergroup");
        socket.on("Count_usergroup", countListener);
        progressWheel.setVisibility(View.VISIBLE);
        // the server answers a search once with the matching groups
        searchListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Socket.IO callbacks run off the main thread, so the list and the views are
                // updated inside runOnUiThread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray response= (JSONArray) args[0];
                        progressWheel.setVisibility(View.GONE);
                        groups.clear();
                        if(response.length()>0){
                            for(int i=0;i<response.length();i++){
                                try {
                                    JSONObject jsonObject=response.getJSONObject(i);
                                    // Only entries with type "0" are listed. For example, a reply
                                    // with types "0", "1", "0" yields two groups and two
                                    // Countusergroup requests.
                                    if(jsonObject.getString("type").equals("0")){
                                        selectedGroup=new Datamodel_nogram_listchatgroup();
                                        selectedGroup.setIdgroup(jsonObject.getString("id"));
                                        selectedGroup.setIdname(jsonObject.getString("idname"));
                                        selectedGroup.setName(jsonObject.getString("name"));
                                        selectedGroup.setImage(jsonObject.getString("image"));
                                        // The count starts as "0" until the matching count reply
                                        // replaces it.
                                        selectedGroup.setUsercount("0");
                                        socket.emit("Countusergroup",jsonObject.getString("id"));
                                        groups.add(selectedGroup);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A new adapter is attached after every reply, even an empty one, so a
                        // search with no matches clears the old rows.
                        chatRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter=new Adapter_nogram_searchgroup(getActivity(),groups);
                        chatRecycler.setAdapter(adapter);

                        // Filters by the same text the triggering event carried, because this
                        // listener captures that event.
                        adapter.filteruser(event.getSearch_text());
                        // The not-found text appears when no type "0" entry was kept from the
                        // reply.
                        if(groups.size()>0){
                            pageText.setVisibility(View.GONE);
                        }else {
                            pageText.setVisibility(View.VISIBLE);
                            pageText.setText(getResources().getString(R.string.not_group));
                        }
                    }
                });
            }
        };
        socket.on("Search_group", searchListener);
        // The query goes out as "Searchgroup", and the reply is read from "Search_group" above.
        socket.emit("Searchgroup",event.getSearch_text());
    }

    @Override
    public void onStart() {
        // Events are received only between onStart and onStop.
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
        // Both listeners hold this fragment and touch its views, so they are removed before the
        // views are torn down.
        if(socket!=null){
            if(countListener!=null) socket.off("Count_usergroup", countListener);
            if(searchListener!=null) socket.off("Search_group", searchListener);
        }
        super.onDestroyView();
    }
}

/*
 * Lists a group's shared files from the local chat database each time an EventBus event arrives.
 * The event's token is used as the group id for the query, and its name and bio are passed to the
 * adapter. The floating button and empty-state views are hidden when the view is created, and the
 * empty state is shown again only when the query returns no rows. Events are received only while
 * the fragment is started.
 */
package com.altalor.app.Nogram.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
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
import com.altalor.app.Nogram.Adapter.Adapter_nogram_groupfiles;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Nogram_fragment_groupfiles extends Fragment implements Base_url {

    RecyclerView recyclerChat;

    public static Nogram_fragment_groupfiles newInstance() {
        Bundle args = new Bundle();
        Nogram_fragment_groupfiles fragment = new Nogram_fragment_groupfiles();
        fragment.setArguments(args);
        return fragment;
    }

    TextView txtPage;

    ImageView iconNoMessage;

    FloatingActionButton floatChat;

    /**
     * Cleared on every event, so it holds only the rows of the latest query.
     */
    List<Datamodel_nogram_chat> chatList = new ArrayList<>();

    Datamodel_nogram_chat chatItem;

    Adapter_nogram_groupfiles adapter;

    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nogram_fragment_listchat, container, false);

        recyclerChat = view.findViewById(R.id.recyclerchat);

        floatChat = view.findViewById(R.id.float_chat);

        ProgressWheel progressWheel = view.findViewById(R.id.progress_wheel);

        iconNoMessage = view.findViewById(R.id.icon_nomessage);

        txtPage = view.findViewById(R.id.txt_page);

        // This screen offers no floating-button action, and the empty state stays hidden until a
        // query comes back empty.
        floatChat.setVisibility(View.GONE);

        iconNoMessage.setVisibility(View.GONE);

        txtPage.setVisibility(View.GONE);

        activity = getActivity();

        recyclerChat.setLayoutManager(new LinearLayoutManager(activity));

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_user_event event) {

        // Skips events that arrive before onCreateView has set activity or after the fragment is
        // detached.
        if (activity != null && isAdded()) {

            // The token field serves as the group id for the file query.
            String userId = event.getToken();
            String userName = event.getName();
            String userBio = event.getBio();

            chatList.clear();

            Database_Chat chat_database = new Database_Chat(activity);

            Cursor data = chat_database.get_chatfile_group(userId);

            if (data.moveToFirst()) {

                iconNoMessage.setVisibility(View.GONE);
                txtPage.setVisibility(View.GONE);

                data.moveToFirst();

                // Copies each row until the cursor passes the last one; the group id is stored as
                // the receiver.
                while (!data.isAfterLast()) {
                    chatItem = new Datamodel_nogram_chat();
                    chatItem.setIdchat(data.getString(data.getColumnIndex("idchat")));
                    chatItem.setReceiver(data.getString(data.getColumnIndex("idgroup")));
                    chatItem.setUrl(data.getString(data.getColumnIndex("url")));
                    chatItem.setLink(data.getString(data.getColumnIndex("link")));
                    chatList.add(chatItem);
                    data.moveToNext();
                }

                // The rows are already copied into model objects, so the cursor and database can
                // be closed before the adapter is built.
                data.close();
                chat_database.close();
                adapter = new Adapter_nogram_groupfiles(activity, chatList, userName, userBio);
                recyclerChat.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {

                // The empty path closes the cursor and database too, then shows the empty state.
                data.close();
                chat_database.close();
                iconNoMessage.setVisibility(View.VISIBLE);
                txtPage.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * EventBus registration follows onStart and onStop, so events are only received while the
     * fragment is started.
     */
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
}

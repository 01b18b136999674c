/*
 * Displays a list of posts in one tab. The view comes from fragment_tab, the RecyclerView gets a
 * vertical LinearLayoutManager, and the swipe layout is looked up before the first loader is
 * created. An Api_sayer_sayer's counterpart here, Api_shahrsazi_jozve, receives the list, progress
 * wheel, swipe layout and Volley queue, then gets server_connect(1) followed by checkscroll(). A
 * pull-to-refresh builds a new one with the last two arguments swapped and makes the same calls.
 */
package com.altalor.app.Fragment.Fragment_post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Api.Api_post.Api_shahrsazi_jozve;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_shahrsazi_jozve extends Fragment {
    RecyclerView recyclerView;
    WaveSwipeRefreshLayout swipeRefresh;
    ProgressWheel progressWheel;
    /**
     * Holds just the latest loader, since each refresh reassigns it.
     */
    Api_shahrsazi_jozve api;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    /**
     * Passes an empty Bundle, so no arguments are delivered.
     */
    public static Fragment_shahrsazi_jozve newInstance() {
        Bundle args = new Bundle();

        Fragment_shahrsazi_jozve fragment = new Fragment_shahrsazi_jozve();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tab, container, false);
        //progress
        progressWheel=inflate.findViewById(R.id.progress_fragment);

        //Recycler View Setup
        recyclerView =  inflate.findViewById(R.id.recyclerview);
        // The list's size is declared independent of its items, so adapter changes avoid a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //Recycler View Setup

        requestQueue=Request_volly.getinstans(getActivity());
        // Looking this up before the first Api_shahrsazi_jozve is built means the initial loader
        // and every refresh loader receive the same swipe layout object.
        swipeRefresh=inflate.findViewById(R.id.main_swipe);
        // The initial load ends with 0 and 1, the reverse of the refresh call.
        api=new Api_shahrsazi_jozve(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();

        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the same list and queue and replaces only the loader, keeping
                // server_connect(1) before checkscroll().
                api=new Api_shahrsazi_jozve(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();

            }
        }); // Refresh Action Listener
        return inflate;
    }
}

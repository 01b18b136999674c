/*
 * Shows a list of posts in a single tab. onCreateView inflates fragment_tab, gives its
 * RecyclerView a vertical LinearLayoutManager, and obtains a request queue from
 * Request_volly.getinstans. Those objects, plus the progress wheel and the swipe layout, go into
 * an Api_sayer_sayer, which then receives server_connect(1) and checkscroll(), in that order. The
 * refresh listener builds another Api_sayer_sayer with 1 and 0 as its final arguments instead of 0
 * and 1, and repeats the calls.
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
import com.altalor.app.Api.Api_post.Api_sayer_sayer;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_sayer_sayer extends Fragment {
    RecyclerView recyclerView;
    WaveSwipeRefreshLayout swipeRefresh;
    ProgressWheel progressWheel;
    /**
     * Always the newest loader; a refresh overwrites the reference.
     */
    Api_sayer_sayer api;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    /**
     * The fragment receives an empty argument Bundle and carries no data in it.
     */
    public static Fragment_sayer_sayer newInstance() {
        Bundle args = new Bundle();

        Fragment_sayer_sayer fragment = new Fragment_sayer_sayer();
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
        // Declares that the list's size does not follow its contents, so updates avoid a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //Recycler View Setup

        requestQueue=Request_volly.getinstans(getActivity());
        // The first call uses trailing arguments 0 and 1; the refresh call swaps them.
        api=new Api_sayer_sayer(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();

        swipeRefresh=inflate.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the same list, queue and progress wheel and rebuilds only the
                // loader.
                api=new Api_sayer_sayer(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();

            }
        }); // Refresh Action Listener
        return inflate;
    }
}

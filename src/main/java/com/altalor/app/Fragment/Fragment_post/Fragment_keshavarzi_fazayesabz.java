/*
 * Shows a list in a tab page. onCreateView inflates the shared fragment_tab layout, sets up the
 * RecyclerView with a vertical linear layout and default item animations, and passes the list, the
 * Volley queue and the progress wheel to an Api_keshavarzi_fazayesabz. It then runs
 * server_connect(1) followed by checkscroll(). Pulling the swipe layout rebuilds that object with
 * swapped trailing arguments and repeats the same two calls in the same order.
 */
package com.altalor.app.Fragment.Fragment_post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Api.Api_post.Api_keshavarzi_fazayesabz;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_keshavarzi_fazayesabz extends Fragment {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Overwritten by every refresh, so only the most recent Api_keshavarzi_fazayesabz is
     * referenced from this fragment.
     */
    Api_keshavarzi_fazayesabz api;
    RequestQueue requestQueue;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    ProgressWheel progressWheel;

    /**
     * The Bundle passed to setArguments holds nothing and this class reads nothing from it, so all
     * instances start the same.
     */
    public static Fragment_keshavarzi_fazayesabz newInstance() {
        Bundle args = new Bundle();
        Fragment_keshavarzi_fazayesabz fragment = new Fragment_keshavarzi_fazayesabz();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        progressWheel = view.findViewById(R.id.progress_fragment);

        recyclerView = view.findViewById(R.id.recyclerview);
        // Lets RecyclerView skip remeasuring its own bounds when adapter data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Looked up from Request_volly.getinstans with the host activity each time the view is
        // created, and reused by the refresh path.
        requestQueue = Request_volly.getinstans(getActivity());
        // First load passes trailing arguments 0, 1; the refresh handler passes 1, 0.
        api = new Api_keshavarzi_fazayesabz(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
        api.server_connect(1);
        api.checkscroll();
        swipeRefreshLayout = view.findViewById(R.id.main_swipe);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh never reuses the current object: it builds a new
                // Api_keshavarzi_fazayesabz from the same list, queue and progress wheel, then
                // calls server_connect(1) before checkscroll().
                api = new Api_keshavarzi_fazayesabz(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
                api.server_connect(1);
                api.checkscroll();
            }
        });
        return view;
    }
}

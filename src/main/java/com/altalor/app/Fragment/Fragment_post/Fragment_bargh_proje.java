/*
 * Fills a tab page with a list. onCreateView inflates the shared fragment_tab layout, configures
 * the RecyclerView with a vertical linear layout, and hands the list, the Volley queue and the
 * progress wheel to an Api_bargh_proje. That object receives server_connect(1) and then
 * checkscroll(). The swipe-to-refresh listener rebuilds it with the trailing arguments reversed
 * and repeats the same call order.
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
import com.altalor.app.Api.Api_post.Api_bargh_proje;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_bargh_proje extends Fragment {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Overwritten by every refresh, so only the newest Api_bargh_proje is referenced here.
     */
    Api_bargh_proje api;
    RequestQueue requestQueue;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    ProgressWheel progressWheel;

    /**
     * Sets an empty argument Bundle; nothing in this class reads it, so behaviour matches plain
     * construction.
     */
    public static Fragment_bargh_proje newInstance() {
        Bundle args = new Bundle();
        Fragment_bargh_proje fragment = new Fragment_bargh_proje();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        progressWheel = view.findViewById(R.id.progress_fragment);

        recyclerView = view.findViewById(R.id.recyclerview);
        // Declares that content changes do not affect the RecyclerView's own dimensions, avoiding
        // a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        requestQueue = Request_volly.getinstans(getActivity());
        // The first build passes 0, 1 as its final two arguments, and the refresh handler passes
        // 1, 0.
        api = new Api_bargh_proje(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
        api.server_connect(1);
        api.checkscroll();
        swipeRefreshLayout = view.findViewById(R.id.main_swipe);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the Api object instead of reusing it, then calls
                // server_connect(1) before checkscroll(), as on first load.
                api = new Api_bargh_proje(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
                api.server_connect(1);
                api.checkscroll();
            }
        });
        return view;
    }
}

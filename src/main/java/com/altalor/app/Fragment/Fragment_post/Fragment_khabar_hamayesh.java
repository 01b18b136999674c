/*
 * Lists one category of posts with pull to refresh. onCreateView inflates fragment_tab, configures
 * a vertical RecyclerView and gives it, with the progress wheel, swipe layout and request queue,
 * to Api_khabar_hamayesh, which populates it. server_connect(1) followed by checkscroll() starts
 * loading, and every refresh gesture runs that pair again on a newly built Api object.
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
import com.altalor.app.Api.Api_post.Api_khabar_hamayesh;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_khabar_hamayesh extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    Api_khabar_hamayesh api;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeRefresh;
    /**
     * Kept public with no arguments because Android re-creates fragments through this constructor;
     * use newInstance instead.
     */
    public Fragment_khabar_hamayesh() {
    }
    public static Fragment_khabar_hamayesh newInstance() {
        Bundle args = new Bundle();
        Fragment_khabar_hamayesh fragment = new Fragment_khabar_hamayesh();
        // The attached bundle is empty, so getArguments() yields a Bundle, not null.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View view=inflater.inflate(R.layout.fragment_tab,container,false);
        progressWheel=(ProgressWheel)view.findViewById(R.id.progress_fragment);

        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        requestQueue= Request_volly.getinstans(getActivity());
        // The first load passes 0,1 as the final two arguments, while a refresh passes 1,0.
        api=new Api_khabar_hamayesh(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();


        swipeRefresh=(WaveSwipeRefreshLayout)view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh replaces the api field with a new instance rather than reusing the old
                // one.
                api=new Api_khabar_hamayesh(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();
            }
        });


        return view;
    }

}

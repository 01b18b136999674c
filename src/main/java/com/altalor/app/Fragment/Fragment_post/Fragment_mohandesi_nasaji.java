/*
 * Shows a vertical list whose loading is handed to an Api_mohandesi_nasaji object built from this
 * fragment's RecyclerView, progress wheel, swipe layout and request queue. onCreateView builds
 * that object and calls server_connect(1) and then checkscroll on it. Each swipe refresh replaces
 * the object with a new one and repeats both calls in the same order.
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
import com.altalor.app.Api.Api_post.Api_mohandesi_nasaji;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_mohandesi_nasaji extends Fragment {


    /**
     * Sets an empty arguments Bundle; nothing in this class reads it, so callers pass no
     * parameters.
     */
    public static Fragment_mohandesi_nasaji newInstance() {
        Bundle args = new Bundle();

        Fragment_mohandesi_nasaji fragment = new Fragment_mohandesi_nasaji();
        fragment.setArguments(args);
        return fragment;

    }

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ProgressWheel progressWheel;
    Api_mohandesi_nasaji api;
    WaveSwipeRefreshLayout swipeRefresh;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so that the fragment framework, not this method,
        // attaches the view to the container.
        View view = inflater.inflate(R.layout.fragment_tab, container , false);


        progressWheel = view.findViewById(R.id.progress_fragment);
        recyclerView =  (RecyclerView)view. findViewById(R.id.recyclerview);
        // A fixed size lets the RecyclerView skip a full relayout when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        requestQueue = Request_volly.getinstans(getActivity());
        // The last two arguments are 0 and 1 for this first load but 1 and 0 on refresh; the Api
        // class decides what they mean.
        api = new Api_mohandesi_nasaji(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();


        swipeRefresh = view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Builds a new Api object rather than reusing the old one, passing it the same
                // RecyclerView, queue and progress wheel as the first load.
                api = new Api_mohandesi_nasaji(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();
            }
        });




        return view;
    }
}

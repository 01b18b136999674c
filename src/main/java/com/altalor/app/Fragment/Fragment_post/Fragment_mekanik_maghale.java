/*
 * Shows a vertical list whose rows are fetched and bound by an Api_mekanik_maghale object.
 * onCreateView inflates the shared fragment_tab layout, configures the RecyclerView, gets a Volley
 * RequestQueue, and hands the list, queue, progress wheel and refresh layout to the loader. It
 * then calls server_connect(1) and afterwards checkscroll(). A pull-to-refresh gesture runs the
 * same two calls on a newly built loader, which replaces the one held in the api field.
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
import com.altalor.app.Api.Api_post.Api_mekanik_maghale;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_mekanik_maghale extends  Fragment{

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    com.pnikosis.materialishprogress.ProgressWheel progressWheel;
    RequestQueue requestQueue;
    Api_mekanik_maghale api;
    WaveSwipeRefreshLayout swipeRefresh;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Fragment_mekanik_maghale(){


    }

    /**
     * Attaches an empty Bundle, so getArguments() returns an empty bundle rather than null.
     */
    public  static  Fragment_mekanik_maghale newInstance(){
        Bundle bundle=new Bundle();
        Fragment_mekanik_maghale fragment_mekanik_maghale =new Fragment_mekanik_maghale();
        fragment_mekanik_maghale.setArguments(bundle);
        return fragment_mekanik_maghale;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_tab,container,false);

        progressWheel=view.findViewById(R.id.progress_fragment);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Declares that content changes never resize the RecyclerView itself, so it can skip
        // relayout of its own bounds.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        layoutManager   = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        requestQueue= Request_volly.getinstans(getActivity());
        // The initial load passes 0 and 1 as the last two arguments, and the refresh path passes
        // them swapped. swipeRefresh is only assigned below, so on a view's first creation this
        // loader receives null for it.
        api=new Api_mekanik_maghale(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();

        // Looked up after the first loader is built, so only loaders made in onRefresh are given
        // this layout.
        swipeRefresh=(WaveSwipeRefreshLayout)view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh discards the previous loader reference and repeats the
                // server_connect(1) then checkscroll() sequence.
                api=new Api_mekanik_maghale(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();
            }
        });
        return view;
    }

}

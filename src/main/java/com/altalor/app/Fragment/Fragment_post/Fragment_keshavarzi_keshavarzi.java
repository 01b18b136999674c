/*
 * Shows one category of posts in a pull-to-refresh list. onCreateView inflates fragment_tab, sets
 * up a vertical RecyclerView and passes it, with the progress wheel, swipe layout and request
 * queue, to Api_keshavarzi_keshavarzi, which fills it. Loading starts with server_connect(1) and
 * then checkscroll(), and each pull to refresh repeats that pair on a new Api instance.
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
import com.altalor.app.Api.Api_post.Api_keshavarzi_keshavarzi;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_keshavarzi_keshavarzi extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    Api_keshavarzi_keshavarzi api;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeRefresh;
    /**
     * Must stay public and empty, because Android re-creates fragments through it; create
     * instances with newInstance.
     */
    public Fragment_keshavarzi_keshavarzi() {
    }
    public static Fragment_keshavarzi_keshavarzi newInstance() {
        Bundle args = new Bundle();
        Fragment_keshavarzi_keshavarzi fragment = new Fragment_keshavarzi_keshavarzi();
        // An empty bundle is attached, so getArguments() returns a Bundle rather than null.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_tab,container,false);
        progressWheel=(ProgressWheel)view.findViewById(R.id.progress_fragment);

        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        requestQueue= Request_volly.getinstans(getActivity());
        // The first load passes 0,1 as the last two arguments; the refresh listener passes 1,0.
        api=new Api_keshavarzi_keshavarzi(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();


        swipeRefresh=(WaveSwipeRefreshLayout)view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull drops the previous api object and builds a new one with the same views
                // and queue.
                api=new Api_keshavarzi_keshavarzi(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();
            }
        });


        return view;
    }

}

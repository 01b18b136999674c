/*
 * Lists items that an Api_mohandesi_hse loader fetches over a Volley RequestQueue. onCreateView
 * inflates fragment_tab, configures the RecyclerView with a linear layout and default animator,
 * then builds the loader from the list, queue, progress wheel and refresh layout. It calls
 * server_connect(1) first and checkscroll() second. The pull-to-refresh listener repeats that
 * order on a new loader whose last two constructor arguments are reversed.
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
import com.altalor.app.Api.Api_post.Api_mohandesi_hse;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_mohandesi_hse extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    com.pnikosis.materialishprogress.ProgressWheel progressWheel;
    RequestQueue requestQueue;
    Api_mohandesi_hse api;
    WaveSwipeRefreshLayout swipeRefresh;

    /**
     * Android needs a public empty constructor to recreate this fragment, so it must not be
     * removed or given parameters.
     */
    public Fragment_mohandesi_hse() {

    }

    /**
     * The attached Bundle holds nothing but ensures getArguments() does not return null.
     */
    public static Fragment_mohandesi_hse newInstance() {
        Bundle bundle = new Bundle();
        Fragment_mohandesi_hse fragment_mohandesi_hse = new Fragment_mohandesi_hse();
        fragment_mohandesi_hse.setArguments(bundle);
        return fragment_mohandesi_hse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        progressWheel=view.findViewById(R.id.progress_fragment);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Fixed size means the RecyclerView does not remeasure itself when its contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        requestQueue= Request_volly.getinstans(getActivity());
        // The initial load uses 0 and 1 for the last two arguments, and the refresh path uses 1
        // and 0. swipeRefresh is still unassigned at this line, so the first loader receives null
        // for it on a new view.
        api=new Api_mohandesi_hse(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,0,1);
        api.server_connect(1);
        api.checkscroll();

        // Assigned after the first loader, so refresh-created loaders are the only ones given this
        // layout.
        swipeRefresh=(WaveSwipeRefreshLayout)view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh replaces api with a new loader and runs server_connect(1) before
                // checkscroll().
                api=new Api_mohandesi_hse(getActivity(),recyclerView,requestQueue,progressWheel,swipeRefresh,1,0);
                api.server_connect(1);
                api.checkscroll();
            }
        });
        return view;
    }

}

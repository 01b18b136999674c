/*
 * Shows a vertical list in the shared tab layout and hands loading to an Api_shahrsazi_proje
 * object. That object is built with the list, request queue, progress wheel and swipe layout,
 * asked for page 1, and then told to watch scrolling. Pulling to refresh does the same steps again
 * on a new object. No adapter is set here; the fragment only owns the views and whichever api
 * instance is current.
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
import com.altalor.app.Api.Api_post.Api_shahrsazi_proje;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_shahrsazi_proje extends Fragment {

    ProgressWheel progressWheel;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    RecyclerView recyclerView;
    Api_shahrsazi_proje api;
    WaveSwipeRefreshLayout swipeRefresh;

    /**
     * setArguments gets an empty Bundle, so getArguments() is non-null but carries no keys.
     */
    public static Fragment_shahrsazi_proje newInstance() {
        Bundle args = new Bundle();
        Fragment_shahrsazi_proje fragment = new Fragment_shahrsazi_proje();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With attachToRoot false the view is returned unattached; the fragment manager adds it to
        // container.
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        //recycle view
        progressWheel = (ProgressWheel)view.findViewById(R.id.progress_fragment);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Declares that item changes never resize the RecyclerView itself, which saves a layout
        // pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // This single queue is passed to the first api and to each one created on refresh.
        requestQueue = Request_volly.getinstans(getActivity());
        swipeRefresh = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        //call api
        api = new Api_shahrsazi_proje(getActivity() , recyclerView , requestQueue ,
                progressWheel ,swipeRefresh ,0 ,1 );
        // The first page is requested, then scrolling is watched; the refresh listener uses this
        // order too.
        api.server_connect(1);
        api.checkscroll();

        //swipe
        // A refresh builds a new Api_shahrsazi_proje with the two trailing flags swapped (1, 0
        // instead of 0, 1) and reloads page 1, replacing the earlier instance in api.
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                api = new Api_shahrsazi_proje(getActivity() , recyclerView , requestQueue ,
                        progressWheel ,swipeRefresh ,1 ,0 );
                api.server_connect(1);
                api.checkscroll();
            }
        });

        // Refreshes reuse these views and the queue through the fields captured by the listener.
        return view;
    }
}

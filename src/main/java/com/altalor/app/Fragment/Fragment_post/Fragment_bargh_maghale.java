/*
 * Shows a list in a tab page. onCreateView inflates fragment_tab, sets up the RecyclerView with a
 * linear layout, and gives the list, the shared Volley queue and the progress wheel to a new
 * Api_bargh_maghale. It then runs server_connect(1) followed by checkscroll(). Pulling the swipe
 * layout replaces that object with a new one built with swapped trailing arguments and runs the
 * same two calls again.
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
import com.altalor.app.Api.Api_post.Api_bargh_maghale;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_bargh_maghale extends Fragment {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Points at the instance from onCreateView until the first refresh; each refresh overwrites
     * it.
     */
    Api_bargh_maghale api;
    RequestQueue requestQueue;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    ProgressWheel progressWheel;

    /**
     * No arguments are put in the Bundle, so every instance this returns starts in the same state.
     */
    public static Fragment_bargh_maghale newInstance() {
        Bundle args = new Bundle();
        Fragment_bargh_maghale fragment = new Fragment_bargh_maghale();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        progressWheel = view.findViewById(R.id.progress_fragment);

        recyclerView = view.findViewById(R.id.recyclerview);
        // A fixed size lets RecyclerView avoid remeasuring itself when adapter items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The queue comes from Request_volly.getinstans with the host activity, and this lookup is
        // repeated each time the view is created.
        requestQueue = Request_volly.getinstans(getActivity());
        // Initial construction uses 0, 1 as the last two arguments, while the refresh path uses 1,
        // 0.
        api = new Api_bargh_maghale(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
        api.server_connect(1);
        api.checkscroll();
        swipeRefreshLayout = view.findViewById(R.id.main_swipe);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh never reuses the old Api object: it constructs a new one and issues
                // server_connect(1) before checkscroll(), matching the initial sequence.
                api = new Api_bargh_maghale(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
                api.server_connect(1);
                api.checkscroll();
            }
        });
        return view;
    }
}

/*
 * Shows a tab list loaded by an Api_paye_zist object that gets this fragment's recycler, request
 * queue, progress wheel and swipe layout. onCreateView builds a vertical list, has the loader
 * request page 1, and calls checkscroll. A refresh listener then makes a new loader with the
 * trailing pair 1, 0 instead of 0, 1 and issues the same calls in the same order.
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
import com.altalor.app.Api.Api_post.Api_paye_zist;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_paye_zist extends Fragment {
  Api_paye_zist api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  public static Fragment_paye_zist newInstance() {
    Bundle args = new Bundle();
    Fragment_paye_zist fragment = new Fragment_paye_zist();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the layout shared by these tabs. Each id looked up below must be present in it, or
    // findViewById returns null.
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    // The layout manager is attached before the loader is created, so the loader receives a
    // recycler already set to vertical linear layout.
    recyclerView.setLayoutManager(layoutManager);

    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_paye_zist(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    // Fetches page 1 first and then starts the scroll check, both on the loader just stored in the
    // api field.
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Fires on each pull gesture after setup has ended, so swipeRefreshLayout is assigned by
        // then. The field is replaced with a loader whose trailing arguments are 1, 0.
        api = new Api_paye_zist(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

/*
 * Shows a vertical list inside a tab and fills it through an Api_omran_jozve loader, which is
 * handed the fragment's RecyclerView, request queue, progress wheel and swipe layout. onCreateView
 * sets up the views, asks the loader for page 1 and starts its scroll checking. It then registers
 * a pull-to-refresh handler that builds a new loader with the last two arguments swapped and makes
 * the same two calls.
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
import com.altalor.app.Api.Api_post.Api_omran_jozve;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_omran_jozve extends Fragment {
  Api_omran_jozve api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  /**
   * Attaches an empty argument Bundle, so getArguments() is non-null even when the system
   * recreates the fragment through its no-argument constructor.
   */
  public static Fragment_omran_jozve newInstance() {
    Bundle args = new Bundle();
    Fragment_omran_jozve fragment = new Fragment_omran_jozve();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The layout manager is set before the loader is built, so the recycler the loader receives
    // already lays items out as a vertical list.
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_omran_jozve(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Runs after onCreateView has returned, so the swipeRefreshLayout field passed here holds
        // the view found below. The new loader replaces the field, and its last two arguments are
        // 1, 0 rather than 0, 1.
        api = new Api_omran_jozve(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

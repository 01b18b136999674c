/*
 * Loads a tab list through an Api_paye_sayer instance built from this fragment's recycler, request
 * queue, progress wheel and swipe layout fields. onCreateView prepares a linear RecyclerView,
 * makes the loader fetch page 1, and then calls checkscroll. Pull-to-refresh builds a fresh loader
 * that differs only in its last two arguments, 1, 0 versus 0, 1, and repeats the fetch and scroll
 * check.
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
import com.altalor.app.Api.Api_post.Api_paye_sayer;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_paye_sayer extends Fragment {
  Api_paye_sayer api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  public static Fragment_paye_sayer newInstance() {
    Bundle args = new Bundle();
    Fragment_paye_sayer fragment = new Fragment_paye_sayer();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is not attached to container because the fragment manager adds it after
    // onCreateView returns.
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // A LinearLayoutManager with the activity as context gives the default vertical orientation.
    // It is installed before the loader receives the recycler.
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    requestQueue = Request_volly.getinstans(getActivity());
    // Initial loader with trailing arguments 0, 1. The refresh handler below builds the only other
    // variant, with 1, 0.
    api = new Api_paye_sayer(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Triggered by the swipe gesture after setup is complete. The field is overwritten with a
        // new loader, which is then asked for page 1 and for its scroll check, in the same order
        // as the first load.
        api = new Api_paye_sayer(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

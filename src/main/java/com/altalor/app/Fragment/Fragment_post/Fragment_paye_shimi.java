/*
 * Provides a tab list filled by an Api_paye_shimi loader, which receives the fragment's recycler,
 * request queue, progress wheel and swipe layout. onCreateView configures the list, starts loading
 * page 1 and calls checkscroll on that loader. It then attaches a refresh listener that builds a
 * new loader with the trailing integers swapped to 1, 0 and repeats the two calls.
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
import com.altalor.app.Api.Api_post.Api_paye_shimi;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_paye_shimi extends Fragment {
  Api_paye_shimi api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  /**
   * The empty Bundle keeps getArguments() non-null. The system can recreate this fragment through
   * the no-argument constructor and restore those arguments.
   */
  public static Fragment_paye_shimi newInstance() {
    Bundle args = new Bundle();
    Fragment_paye_shimi fragment = new Fragment_paye_shimi();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    // Declares that item changes never resize the recycler, so RecyclerView can update contents
    // without measuring itself again.
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // The stored queue is reused by every loader this fragment constructs, the initial one and any
    // built on refresh.
    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_paye_shimi(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Runs once per pull gesture after onCreateView has returned, when swipeRefreshLayout
        // already holds the inflated view. The replacement loader takes 1, 0 as its trailing
        // arguments and goes into the api field.
        api = new Api_paye_shimi(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

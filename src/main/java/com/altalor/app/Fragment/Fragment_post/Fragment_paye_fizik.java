/*
 * Presents a scrolling list in a tab, loaded by an Api_paye_fizik object built from the fragment's
 * recycler, request queue, progress wheel and swipe layout. onCreateView inflates the shared tab
 * layout, prepares a linear list, loads page 1 and calls checkscroll. Pulling to refresh creates a
 * new loader with the trailing integers flipped from 0, 1 to 1, 0 and runs the same two calls.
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
import com.altalor.app.Api.Api_post.Api_paye_fizik;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_paye_fizik extends Fragment {
  Api_paye_fizik api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  public static Fragment_paye_fizik newInstance() {
    Bundle args = new Bundle();
    Fragment_paye_fizik fragment = new Fragment_paye_fizik();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the layout shared by these list tabs. The ids progress_fragment, recyclerview and
    // main_swipe looked up below must exist in it, or findViewById returns null.
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    // Setting the layout manager here, before the loader is constructed, means the loader works
    // with a recycler that already has vertical linear layout.
    recyclerView.setLayoutManager(layoutManager);

    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_paye_fizik(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    // server_connect is passed page 1 and checkscroll is called right after, on the same loader
    // instance held in the api field.
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Replaces the api field on every refresh, so later calls through the field reach only the
        // newest loader. Its last two arguments are 1, 0 instead of the initial 0, 1.
        api = new Api_paye_fizik(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

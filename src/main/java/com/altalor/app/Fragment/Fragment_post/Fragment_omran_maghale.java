/*
 * Hosts one tab's vertical list and delegates loading to an Api_omran_maghale instance, which is
 * built from the fragment's recycler, shared request queue, progress wheel and swipe layout. On
 * view creation it sets up the list, requests page 1, and calls checkscroll. The refresh listener
 * then repeats that pair of calls on a freshly built loader whose two trailing integers are
 * reversed.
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
import com.altalor.app.Api.Api_post.Api_omran_maghale;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_omran_maghale extends Fragment {
  Api_omran_maghale api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  public static Fragment_omran_maghale newInstance() {
    Bundle args = new Bundle();
    Fragment_omran_maghale fragment = new Fragment_omran_maghale();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The third argument is false because the fragment manager adds the returned view to the
    // container; attaching it here as well would add it twice.
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // The same queue instance is kept in a field and passed to every loader this fragment builds,
    // both the first one and each one built on refresh.
    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_omran_maghale(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Each pull gesture discards the field's previous loader object and builds another with
        // trailing arguments 1, 0. It then calls server_connect(1) and checkscroll in the same
        // order as the initial load.
        api = new Api_omran_maghale(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

/*
 * Fills one tab's list through an Api_paye_pezeshki loader that is given the fragment's recycler,
 * request queue, progress wheel and swipe layout. The view setup builds a vertical RecyclerView,
 * then triggers the loader's page-1 request and its scroll check. A refresh listener on the swipe
 * layout then constructs another loader with the trailing pair 1, 0 in place of 0, 1 and repeats
 * both calls.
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
import com.altalor.app.Api.Api_post.Api_paye_pezeshki;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_paye_pezeshki extends Fragment {
  Api_paye_pezeshki api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  /**
   * Returns a new instance with an empty argument Bundle attached. getArguments() then yields a
   * Bundle rather than null, including after the system restores the fragment.
   */
  public static Fragment_paye_pezeshki newInstance() {
    Bundle args = new Bundle();
    Fragment_paye_pezeshki fragment = new Fragment_paye_pezeshki();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    // Fixed size tells RecyclerView that content changes leave its bounds unchanged, so inserts
    // and removals do not trigger a relayout of the recycler itself.
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // The request queue comes from the helper using the activity as context. It is stored so the
    // refresh handler can hand the same queue to each new loader.
    requestQueue = Request_volly.getinstans(getActivity());
    api = new Api_paye_pezeshki(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Executed on each pull gesture, after view creation has finished, so every field passed
        // here, including swipeRefreshLayout, has been assigned. The trailing arguments are 1, 0.
        api = new Api_paye_pezeshki(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

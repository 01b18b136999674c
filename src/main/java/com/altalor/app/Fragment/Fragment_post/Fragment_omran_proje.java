/*
 * Displays a tab list backed by an Api_omran_proje loader that receives the recycler, request
 * queue, progress wheel and swipe layout held in this fragment's fields. onCreateView configures
 * the list, asks the loader for page 1 and enables its scroll check. After that it registers a
 * refresh handler that repeats the load with a newly built loader, passing 1, 0 where the first
 * load passed 0, 1.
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
import com.altalor.app.Api.Api_post.Api_omran_proje;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class Fragment_omran_proje extends Fragment {
  Api_omran_proje api;
  RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  RequestQueue requestQueue;
  WaveSwipeRefreshLayout swipeRefreshLayout;
  ProgressWheel progressWheel;

  /**
   * Uses a static factory with an empty Bundle rather than constructor arguments, so the fragment
   * keeps a valid argument set across system recreation.
   */
  public static Fragment_omran_proje newInstance() {
    Bundle args = new Bundle();
    Fragment_omran_proje fragment = new Fragment_omran_proje();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tab, container, false);

    progressWheel = view.findViewById(R.id.progress_fragment);


    this.recyclerView = view.findViewById(R.id.recyclerview);
    // Declares that adapter changes do not alter the recycler's own size, which lets RecyclerView
    // skip a full relayout of itself when items change.
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    requestQueue = Request_volly.getinstans(getActivity());
    // The first loader gets trailing arguments 0, 1, and the refresh handler's loader gets 1, 0.
    // These two integers are the only constructor values that differ between the two.
    api = new Api_omran_proje(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 0, 1);
    api.server_connect(1);
    api.checkscroll();


    swipeRefreshLayout = view.findViewById(R.id.main_swipe);

    swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // This callback fires only after a pull gesture, by which point swipeRefreshLayout has
        // been assigned from the inflated view. The replacement loader therefore receives that
        // layout.
        api = new Api_omran_proje(getActivity(), recyclerView, requestQueue, progressWheel, swipeRefreshLayout, 1, 0);
        api.server_connect(1);
        api.checkscroll();

      }
    });
    return view;
  }


}

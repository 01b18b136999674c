/*
 * Presents a single vertical category list, filled by Api_shop_category_tajhizat. onCreateView
 * inflates fragment_shop, configures the RecyclerView, takes a queue from Request_volly.getinstans
 * and passes the views to the helper before starting server_shop_category. The fragment holds no
 * list data itself.
 */
package com.altalor.app.Shop.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.altalor.app.Shop.Api.Api_shop_category_tajhizat;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Fragment_shop_tajhizat extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    ProgressWheel progressWheel;
    Api_shop_category_tajhizat categoryApi;

    public static Fragment_shop_tajhizat newInstance() {
        Bundle args = new Bundle();
        Fragment_shop_tajhizat fragment = new Fragment_shop_tajhizat();
        fragment.setArguments(args);
        // Each call returns a fresh instance, and the empty Bundle carries no configuration.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since the container receives this view from the fragment manager,
        // not from the inflater.
        View root = inflater.inflate (R.layout.fragment_shop, container, false);

        progressWheel = (ProgressWheel) root.findViewById(R.id.progress_fragment);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        // The layout manager must be in place before the helper runs, otherwise the RecyclerView
        // would lay out no rows.
        recyclerView.setLayoutManager(layoutManager);
        requestQueue = Request_volly.getinstans(getActivity());
        categoryApi = new Api_shop_category_tajhizat(getActivity(),recyclerView,requestQueue,progressWheel);
        categoryApi.server_shop_category();

        return root;
    }
}

/*
 * Shows two vertical lists in the fragment_shop_doreh layout, each filled by its own helper:
 * Api_shop_category_doreh1 drives recyclerview1 and Api_shop_category_doreh2 drives recyclerview2.
 * Both helpers get the same progress wheel and a queue from Request_volly.getinstans. Both
 * server_shop_category calls are started back to back in onCreateView, and the second does not
 * wait for the first to finish.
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
import com.altalor.app.Shop.Api.Api_shop_category_doreh1;
import com.altalor.app.Shop.Api.Api_shop_category_doreh2;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Fragment_shop_doreh extends Fragment {

    RecyclerView recyclerView1;
    /**
     * Reassigned for the second list, so after onCreateView this holds only recyclerView2's layout
     * manager.
     */
    RecyclerView.LayoutManager layoutManager;
    RequestQueue requestQueue;
    ProgressWheel progressWheel;
    Api_shop_category_doreh1 categoryApi1;

    RecyclerView recyclerView2;
    Api_shop_category_doreh2 categoryApi2;

    public static Fragment_shop_doreh newInstance() {
        Bundle args = new Bundle();
        Fragment_shop_doreh fragment = new Fragment_shop_doreh();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate (R.layout.fragment_shop_doreh, container, false);

        progressWheel = (ProgressWheel) root.findViewById(R.id.progress_fragment);

        recyclerView1 = (RecyclerView) root.findViewById(R.id.recyclerview1);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView1.setLayoutManager(layoutManager);
        requestQueue = Request_volly.getinstans(getActivity());
        categoryApi1 = new Api_shop_category_doreh1(getActivity(),recyclerView1,requestQueue,progressWheel);
        categoryApi1.server_shop_category();

        recyclerView2 = (RecyclerView) root.findViewById(R.id.recyclerview2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        // A new LinearLayoutManager is required here, because one instance cannot be attached to
        // two RecyclerViews and reusing the first would throw.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView2.setLayoutManager(layoutManager);
        requestQueue = Request_volly.getinstans(getActivity());
        // The same progressWheel goes to both helpers, so the two requests share one loading
        // indicator.
        categoryApi2 = new Api_shop_category_doreh2(getActivity(),recyclerView2,requestQueue,progressWheel);
        categoryApi2.server_shop_category();

        return root;
    }
}

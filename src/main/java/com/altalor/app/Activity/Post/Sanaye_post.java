/*
 * Shows one category's posts as a single vertical list, which Api_sanaye loads into the
 * RecyclerView. onCreate finds the views and hides the progress wheel. It then sets up the search
 * and back icons, the bottom menu and the connectivity check. Finally it builds an Api_sanaye from
 * the list, request queue, progress wheel and refresh layout, asks it for page 1 and then calls
 * checkscroll. A pull-to-refresh replaces that Api_sanaye with one built with its last two
 * arguments swapped (1, 0 instead of 0, 1) and repeats the same two calls.
 */
package com.altalor.app.Activity.Post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.Search_post;
import com.altalor.app.Api.Api_post.Api_sanaye;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

@SuppressWarnings("FieldCanBeLocal")
public class Sanaye_post extends AppCompatActivity {

    ImageView searchIcon;
    ImageView backIcon;
    TextView titleText;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    RequestQueue requestQueue;
    Api_sanaye sanayeApi;
    BottomNavigationView bottomNav;
    WaveSwipeRefreshLayout swipeRefresh;
    RecyclerView.LayoutManager layoutManager;
    BadgeView badgeFirst;
    BadgeView badgeSecond;

    /**
     * bottomNav is assigned in onCreate, which the framework always runs before onResume. It is
     * already set when the first menu item is made non-checkable here.
     */
    @Override
    protected void onResume() {
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    /**
     * Closes the screen with finish(), the same action as the back icon in the toolbar.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpost);
        searchIcon = findViewById(R.id.icon_search);
        backIcon = findViewById(R.id.icon_back);
        titleText = findViewById(R.id.txt_title_category);
        recyclerView = findViewById(R.id.recyclerView);
        progressWheel = findViewById(R.id.progressWheel);
        bottomNav = findViewById(R.id.bottom_nav);
        // This queue is replaced further down by a new Volley queue, and that later queue is the
        // one handed to Api_sanaye.
        requestQueue = Request_volly.getinstans(getApplicationContext());
        // The wheel starts hidden; Api_sanaye receives it and is left to show or hide it while
        // loading.
        progressWheel.setVisibility(View.GONE);
        Bottom_menu bottom_menu = new Bottom_menu(Sanaye_post.this, bottomNav, badgeFirst, badgeSecond);
        Check_internet checkclick = new Check_internet(Sanaye_post.this);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Search_post = new Intent(getApplicationContext(), Search_post.class);
                startActivity(Search_post);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getResources().getString(R.string.sanaye));

        // A vertical LinearLayoutManager must be attached before Api_sanaye fills the
        // RecyclerView, or the list lays out no rows.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        sanayeApi = new Api_sanaye(Sanaye_post.this, recyclerView, requestQueue, progressWheel, swipeRefresh, 0, 1);
        // The first page is requested first, and the scroll check is attached to the same
        // Api_sanaye instance afterwards; the refresh handler keeps this order.
        sanayeApi.server_connect(1);
        sanayeApi.checkscroll();
        //WaveSwipeRefreshLayout
        swipeRefresh = findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh discards the current Api_sanaye and builds a new one with the flags
                // passed as 1, 0 rather than 0, 1. Loading restarts from page 1 with the same
                // list, queue and wheel.
                sanayeApi = new Api_sanaye(Sanaye_post.this, recyclerView, requestQueue, progressWheel, swipeRefresh, 1, 0);
                sanayeApi.server_connect(1);
                sanayeApi.checkscroll();
            }
        });
    }
}

/*
 * Builds the shared frame of a list category in onCreate. It sets the layout, the title from
 * title(), the bottom menu, the connection check and the search and back icons, and then asks the
 * subclass to load. Subclasses supply only title() and load(), and load() reads the fields
 * assigned here, so all of them must be set before the first load runs.
 */
package com.altalor.app.Activity.Post;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.Search_post;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

/**
 * The single-list category screens, as Sanaye_post: one paged list, reloaded on pull.
 */
public abstract class List_post extends AppCompatActivity {
    /**
     * The views and the queue are package-visible so subclass load() methods can hand them to
     * their Api object; all are assigned in onCreate.
     */
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    RequestQueue requestQueue;
    WaveSwipeRefreshLayout swipeRefresh;
    BottomNavigationView bottomNav;

    /**
     * String resource id shown as the category heading; it must name an existing string or
     * getString throws.
     */
    abstract int title();

    /**
     * Loads page 1 through the category's Api and pages on scroll: (0, 1) first, (1, 0) on
     * refresh, as Sanaye_post.
     */
    abstract void load(int refreshMode, int loadingMode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpost);
        ((TextView) findViewById(R.id.txt_title_category)).setText(getResources().getString(title()));
        recyclerView = findViewById(R.id.recyclerView);
        progressWheel = findViewById(R.id.progressWheel);
        swipeRefresh = findViewById(R.id.main_swipe);
        bottomNav = findViewById(R.id.bottom_nav);
        // The queue is looked up with the application context, not this activity.
        requestQueue = Request_volly.getinstans(getApplicationContext());
        new Bottom_menu(this, bottomNav, null, null);
        new Check_internet(this);
        findViewById(R.id.icon_search).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Search_post.class)));
        findViewById(R.id.icon_back).setOnClickListener(v -> finish());

        // Must stay after every field assignment above, since load() passes those fields on.
        load(0, 1);
        // Every pull builds a new Api object in mode (1, 0); nothing here reuses the one from the
        // first load.
        swipeRefresh.setOnRefreshListener(() -> load(1, 0));
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, because the bottom menu may have been re-checked
        // while this screen was away.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, returning to whatever started it.
        finish();
    }
}

/*
 * Builds the shared frame of a tabbed category: the heading from title(), the bottom menu, the
 * connection check and the search and back icons. It then asks the subclass once for its pager
 * adapter through pages() and ties a TabLayout to the ViewPager. Subclasses supply only the two
 * hooks.
 */
package com.altalor.app.Activity.Post;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Activity.Search_post;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

/**
 * The tabbed category screens, as Sayer_post: one page per sub-category, opened on the last page
 * (the main one), with a divider between tabs.
 */
public abstract class Tabs_post extends AppCompatActivity {
    /**
     * Kept as a field so onResume can reach the menu after onCreate has set it up.
     */
    BottomNavigationView bottomNav;

    abstract int title();

    /**
     * Called once per onCreate; each call should return a new adapter on
     * getSupportFragmentManager().
     */
    abstract FragmentPagerAdapter pages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_post);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ((TextView) findViewById(R.id.txt_title_category)).setText(getResources().getString(title()));
        bottomNav = findViewById(R.id.bottom_nav);
        new Bottom_menu(this, bottomNav, null, null);
        new Check_internet(this);

        FragmentPagerAdapter adapter = pages();
        viewPager.setAdapter(adapter);
        // Keeps every page alive once it is built; for example, 4 pages give a limit of 3.
        // ViewPager raises any limit below 1 to 1, so a single-page adapter still works.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        // With 4 pages this selects index 3, the rightmost tab.
        viewPager.setCurrentItem(adapter.getCount() - 1);
        // Must follow setAdapter, because the tabs are created from the adapter's pages and titles
        // at this call.
        tabLayout.setupWithViewPager(viewPager);
        // Child 0 of a TabLayout is its strip of tab views; the instanceof check leaves the tabs
        // without dividers if that child is not a LinearLayout.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            // The 2 x 1 px size makes each divider 2 px wide; the divider padding of 10 px below
            // is applied at its top and bottom.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        findViewById(R.id.icon_search).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Search_post.class)));
        findViewById(R.id.icon_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so item 0 of the bottom menu never shows as checked
        // here.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

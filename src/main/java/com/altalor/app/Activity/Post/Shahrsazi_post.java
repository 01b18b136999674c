/*
 * Shows a tabbed screen whose pages are fragments from Adapter_fragment_shahrsazi, placed in a
 * ViewPager that is linked to a TabLayout. onCreate finds the views, sets the title text, and
 * builds the bottom menu and the connectivity check. It then calls setupTabViews, which gives each
 * current tab an inflated fonttab TextView. After that it calls setupViewPager, which attaches the
 * adapter, selects the starting page, links the tabs to the pager and draws dividers between the
 * tabs. The search icon opens Search_post, while both the back icon and the back key close the
 * screen.
 */
package com.altalor.app.Activity.Post;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Activity.Search_post;
import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_shahrsazi;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class Shahrsazi_post extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView searchIcon;
    ImageView backIcon;
    TextView titleText;
    BottomNavigationView bottomNav;
    BadgeView badgeFirst;
    BadgeView badgeSecond;

    /**
     * Gives each tab that exists at call time a custom view inflated from fonttab. Passing a null
     * parent means the layout's own root parameters are ignored.
     */
    void setupTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView textview = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            tabLayout.getTabAt(i).setCustomView(textview);
        }
    }

    /**
     * Attaches the fragment adapter to the pager and links the tabs to it. It also adds a thin
     * primary-colour divider between the tabs.
     */
    void setupViewPager() {
        Adapter_fragment_shahrsazi adapter = new Adapter_fragment_shahrsazi(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps two pages on each side of the current one in memory. With three pages
        // and page 2 current, all three fragments stay alive.
        viewPager.setOffscreenPageLimit(2);
        // ViewPager clamps the index into the adapter's range. With three pages index 2 is the
        // last tab; with only two pages, index 1 is selected instead.
        viewPager.setCurrentItem(2);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps the tab indicator moving with the pager as the user swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The three callbacks are empty, so selecting a tab has no extra effect here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The first child of the TabLayout is the strip that holds the tab views; dividers are
        // applied only when that strip is a LinearLayout.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            // LinearLayout takes its divider width from the drawable's intrinsic size. Setting 2
            // by 1 px gives a 2 px wide line, which the 10 px padding then insets.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_post);
        searchIcon = findViewById(R.id.icon_search);
        backIcon = findViewById(R.id.icon_back);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txt_title_category);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        titleText.setText(getResources().getString(R.string.shahrsazi));
        bottomNav = findViewById(R.id.bottom_nav);
        // Sets up the shared bottom navigation for this activity with the two badge fields.
        Bottom_menu bottom_menu = new Bottom_menu(Shahrsazi_post.this, bottomNav, badgeFirst, badgeSecond);
        Check_internet checkclick = new Check_internet(Shahrsazi_post.this);
        setupTabViews();
        setupViewPager();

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
    }

    /**
     * Makes the first bottom menu item non-checkable on every return to this screen, before the
     * superclass resume runs.
     */
    @Override
    protected void onResume() {
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}

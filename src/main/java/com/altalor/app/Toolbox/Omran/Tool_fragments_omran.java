/*
 * onCreate inflates the tool layout, finds every view it uses, then builds the pager. The adapter
 * must be set before tabLayout.setupWithViewPager, because the tabs are created from the adapter's
 * pages and their getPageTitle labels.
 */
package com.altalor.app.Toolbox.Omran;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.R;

/**
 * Host screen for the steel-profile tables and the per-capita land use calculator: a tab pager over
 * the fragments, as in Tool_fragments_jamiat, a back icon and the shared bottom navigation.
 */
public class Tool_fragments_omran extends AppCompatActivity {

    ImageView icon_back;
    TextView title_tools;
    TabLayout tabLayout;
    ViewPager viewPager;
    BottomNavigationView bottomNavigationView;
    BadgeView badgeView1, badgeView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_tool_fragments);
        icon_back = findViewById(R.id.icon_back);
        title_tools = findViewById(R.id.txt_title_tools);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        bottomNavigationView = findViewById(R.id.bottom_nav);

        // No reference to the Bottom_menu object is kept here; it is only constructed with this
        // activity and the navigation view.
        new Bottom_menu(this, bottomNavigationView, badgeView1, badgeView2);
        viewPager.setAdapter(new Adapter_fragment_omran(getSupportFragmentManager()));
        // Keeps one page on each side of the current one alive, so with five pages a page two or
        // more steps away loses its view and builds it again when reached.
        viewPager.setOffscreenPageLimit(1);
        // Must follow setAdapter: one tab is made per adapter page, in adapter order, labelled
        // from titles.
        tabLayout.setupWithViewPager(viewPager);

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The heading is set in code rather than taken from the layout.
        title_tools.setText("عمران و شهرسازی");
    }
}

/*
 * Hosts a tabbed screen: onCreate binds the views, attaches the bottom menu and the connectivity
 * helper, then connects a ViewPager to a TabLayout and restyles each tab. setupViewPager must run
 * before fillTabs, because the tabs only exist after setupWithViewPager builds them from the
 * adapter. Other code can switch pages through selectTab, and back navigation simply closes the
 * activity.
 */
package com.altalor.app.User;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class Login extends AppCompatActivity {


    ImageView back_icon;
    TabLayout tabLayout;
    ViewPager viewPager;
    BottomNavigationView bottomNav;
    BadgeView badgeView1;
    BadgeView badgeView2;

    void findviews() {
        back_icon = findViewById(R.id.iconback);
        bottomNav = findViewById(R.id.bottom_nav);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Replaces each tab's view with a TextView inflated from fonttab with no parent. getTabAt(i)
     * is non-null here because i stays below getTabCount.
     */
    void fillTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            tabLayout.getTabAt(i).setCustomView(tv);
        }
    }

    void setbackClick() {
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setupViewPager() {
        Adapter_fragment_user adapter = new Adapter_fragment_user(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // torn down when swiping between neighbours.
        viewPager.setOffscreenPageLimit(2) ;
        // Opens on page index 2 rather than the first page. This is set before the tabs are
        // linked, so the selected tab follows it.
        viewPager.setCurrentItem(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        // All three bodies are empty, so selecting, unselecting or reselecting a tab adds no
        // behaviour of its own here.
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
    }

    @Override
    public void onBackPressed() {

        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        findviews();
        new Bottom_menu(this, bottomNav, badgeView1, badgeView2);
        new Check_internet(this);
        setbackClick();
        setupViewPager();
        fillTabs();
    }

    @Override
    protected void onResume() {
        // Makes the first bottom-menu item non-checkable every time the screen comes back, so it
        // is not shown as selected on this screen.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
    /**
     * Lets other code move the pager to page i; for example, selectTab(0) shows the first page.
     */
    public void selectTab(int i) {
        viewPager.setCurrentItem(i) ;
    }
}

/*
 * Shows the shop's product screen. It has a tab strip over fragment pages and a horizontal strip
 * of products loaded from a WooCommerce products endpoint, along with the shared drawer, bottom
 * menu and connectivity helpers. onCreate binds every view before building the helpers, tabs and
 * product list, so the fields they read are already set. Search opens Shop_search on top of this
 * screen. The back icon, and the system back key when the drawer is closed, both start
 * MainActivity and finish this activity.
 */
package com.altalor.app.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Api.Api_shop_scroll;
import com.altalor.app.Shop.Fragment.Adapter_fragment_shop;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Shop_category extends AppCompatActivity implements Base_url {

    //widjet
    ImageView backIcon, searchIcon;
    TextView titleText;
    RecyclerView productList;
    BottomNavigationView bottomNav;
    Api_shop_scroll scrollApi;
    RequestQueue requestQueue;
    BadgeView firstBadge, secondBadge;
    ProgressWheel progressWheel;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Inflates the fonttab layout once for each tab that tabLayout holds at call time and sets it
     * as that tab's custom view. The cast requires fonttab's root view to be a TextView. onCreate
     * calls this before setupTabs attaches the ViewPager.
     */
    void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // A null parent means the inflated root's own layout params are not applied, and the
            // tab sizes the view itself.
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            tabLayout.getTabAt(i).setCustomView(tabOne);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void setupTabs() {
        Adapter_fragment_shop adapter = new Adapter_fragment_shop(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so swiping between them
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        // Opens on index 4, the fifth page. ViewPager clamps the index to the last page if the
        // adapter holds fewer pages.
        viewPager.setCurrentItem(4);
        tabLayout.setupWithViewPager(viewPager);
        // Moves the tab indicator and selection as the pager scrolls or settles on a page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // A TabLayout's first child is the strip that holds the tab views. If it is not a
        // LinearLayout, the block is skipped and no dividers are drawn.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // A 2 by 1 pixel drawable in colorPrimary becomes a thin vertical line between
            // neighbouring tabs, inset 10 pixels at both ends by the divider padding.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Shop_category.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_category);

        ImageView ivMenuUserProfilePhoto = findViewById(R.id.ivMenuUserProfilePhoto);
        TextView nameprofile = findViewById(R.id.nameprofile);
        //findbyId
        searchIcon = findViewById(R.id.icon_search);
        backIcon = findViewById(R.id.icon_back);
        toolbar = findViewById(R.id.toolbar);
        bottomNav = findViewById(R.id.bottom_nav);
        titleText = findViewById(R.id.txt_title_category);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        productList = findViewById(R.id.recyclerscrollshop);
        progressWheel = findViewById(R.id.progress_wheel);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        titleText.setText(getResources().getString(R.string.shop_products));
        // These helpers are constructed only for what their constructors do; no reference to them
        // is kept.
        new Check_internet(this);
        new Bottom_menu(this, bottomNav, firstBadge, secondBadge);
        new Main_Menu(this, toolbar, drawerLayout, navigationView);
        setupTabIcons();
        setupTabs();
        // Products scroll in a single horizontal row. setHasFixedSize tells RecyclerView that item
        // changes do not resize the list view itself.
        productList.setHasFixedSize(true);
        productList.setItemAnimator(new DefaultItemAnimator());
        productList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The shared Volley queue from Request_volly is handed to Api_shop_scroll together with
        // the list and the progress wheel.
        requestQueue = Request_volly.getinstans(this);
        // Asks the WooCommerce REST products endpoint for published, in-stock products in random
        // order, excluding two tags. The URL ends at an empty page= parameter; server_connect is
        // then called with 1, and checkscroll after it.
        scrollApi = new Api_shop_scroll(this, productList , progressWheel, requestQueue ,
                "https://shop.example/wp-json/wc/v3/products?consumer_key=CONSUMER_KEY_PLACEHOLDER&consumer_secret=CONSUMER_SECRET_PLACEHOLDER&status=publish&stock_status=instock&orderby=rand&tag_exclude=41180,42332&page=");
        scrollApi.server_connect(1);
        scrollApi.checkscroll();

        // Search is started without finishing, so this screen stays in the stack below it.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_category.this, Shop_search.class);
                startActivity(intent);
            }
        });
        // Behaves like the system back key with the drawer closed: MainActivity is started and
        // this activity finishes.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_category.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setCheckable(false);
        super.onResume();
    }
}

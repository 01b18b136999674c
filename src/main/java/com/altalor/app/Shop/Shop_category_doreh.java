/*
 * Shows the course shop: a vertical list of fixed course categories and a horizontal strip of
 * products fetched from the WooCommerce products endpoint. onCreate calls init to bind views and
 * build the drawer, bottom menu and connectivity helpers. It then calls loadCategories to fill
 * data, and only after that builds the category adapter from it. Search opens Shop_search on top
 * of this screen. The back icon, and system back when the drawer is closed, start MainActivity and
 * finish this activity.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_category_doreh;
import com.altalor.app.Shop.Api.Api_shop_scroll;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_category_doreh;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class Shop_category_doreh extends AppCompatActivity implements Base_url {

    //widget
    ImageView backIcon, searchIcon;
    TextView titleText;
    RecyclerView productList, categoryList;
    BottomNavigationView bottomNav;
    Api_shop_scroll scrollApi;
    RequestQueue requestQueue;
    BadgeView firstBadge, secondBadge;
    ProgressWheel progressWheel;
    Adapter_shop_category_doreh categoryAdapter;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    //variable
    private List<Datamodel_shop_category_doreh> data = new ArrayList<>();

    /**
     * Must run after setContentView, because every lookup returns null until the layout is
     * inflated. The helper constructors at the end receive toolbar, bottomNav, drawerLayout and
     * navigationView, so those lookups must come first.
     */
    void init() {
        //findbyId
        toolbar = findViewById(R.id.toolbar);
        ImageView ivMenuUserProfilePhoto = findViewById(R.id.ivMenuUserProfilePhoto);
        TextView nameprofile = findViewById(R.id.nameprofile);
        searchIcon = findViewById(R.id.icon_search);
        backIcon = findViewById(R.id.icon_back);
        bottomNav = findViewById(R.id.bottom_nav);
        titleText = findViewById(R.id.txt_title_category);
        categoryList = findViewById(R.id.recyclerview);
        productList = findViewById(R.id.recyclerscrollshop);
        progressWheel = findViewById(R.id.progress_wheel);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        titleText.setText(getResources().getString(R.string.shop_courses));
        new Check_internet(this);
        new Bottom_menu(this, bottomNav, firstBadge, secondBadge);
        new Main_Menu(this, toolbar, drawerLayout, navigationView);
    }

    /**
     * Appends eight fixed pairs of title and category id in display order. The list is never
     * cleared, so a second call would append eight duplicate rows.
     */
    void loadCategories() {
        // course categories: title and category id
        Datamodel_shop_category_doreh categoryDoreh = new Datamodel_shop_category_doreh("ایمنی و HSE", "47792");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی شیمی", "45561");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی برق", "46582");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی مکانیک", "32579");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی شهرسازی", "32582");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی معماری", "32581");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("مهندسی عمران", "32580");
        data.add(categoryDoreh);
        categoryDoreh = new Datamodel_shop_category_doreh("سایر آموزش ها", "37079");
        data.add(categoryDoreh);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Shop_category_doreh.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_category_doreh);
        init();
        // Categories must be in data before the adapter is built, since nothing here notifies the
        // adapter of later additions.
        loadCategories();
        categoryAdapter = new Adapter_shop_category_doreh(this, data);
        // Categories stack vertically with a default LinearLayoutManager, while products use a
        // horizontal one.
        RecyclerView.LayoutManager lManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(lManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setAdapter(categoryAdapter);
        productList.setHasFixedSize(true);
        productList.setItemAnimator(new DefaultItemAnimator());
        productList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        requestQueue = Request_volly.getinstans(this);
        // Uses the same endpoint and filters as the product shop screen but a longer list of
        // excluded tags. Page 1 is requested first, then checkscroll is called.
        scrollApi = new Api_shop_scroll(this, productList , progressWheel, requestQueue ,
                "https://shop.example/wp-json/wc/v3/products?consumer_key=CONSUMER_KEY_PLACEHOLDER&consumer_secret=CONSUMER_SECRET_PLACEHOLDER&status=publish&stock_status=instock&orderby=rand&tag_exclude=41180,40834,41666,37701,37762&page=");
        scrollApi.server_connect(1);
        scrollApi.checkscroll();

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_category_doreh.this, Shop_search.class);
                startActivity(intent);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_category_doreh.this, MainActivity.class);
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

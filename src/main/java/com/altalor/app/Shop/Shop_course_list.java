/*
 * Shows the courses of one category, identified by the id and title extras the caller supplies.
 * onCreate binds the views and sets up the drawer, bottom menu and connectivity helpers. It then
 * hands the id, list, queue, progress wheel and bottom menu to Api_shop_course, requests page 1
 * and calls checkscroll. The back icon opens Shop_category and finishes this activity. The system
 * back key instead closes an open drawer, or otherwise just finishes, returning to the screen
 * below.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.altalor.app.Shop.Api.Api_shop_course;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Shop_course_list extends AppCompatActivity {
    //widget
    RequestQueue requestQueue;
    TextView titleText;
    ImageView backIcon, searchIcon;
    RecyclerView courseList;
    LinearLayoutManager layoutManager;
    ProgressWheel progressWheel;
    Api_shop_course courseApi;
    Toolbar toolbar;
    BottomNavigationView bottomNav;
    BadgeView firstBadge, secondBadge;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    /**
     * Must be called after setContentView, or every lookup returns null. The profile photo and
     * name views are looked up into locals and not kept.
     */
    void bindViews() {
        titleText = findViewById(R.id.title_category);
        backIcon = findViewById(R.id.iconback);
        searchIcon = findViewById(R.id.icon_search);
        toolbar = findViewById(R.id.toolbar);
        progressWheel = findViewById(R.id.progress_wheel);
        courseList = findViewById(R.id.recyclershop);
        ImageView imgMenuUserProfilePhoto = findViewById(R.id.ivMenuUserProfilePhoto);
        TextView txtNameUser = findViewById(R.id.nameprofile);
        bottomNav = findViewById(R.id.bottom_nav);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
    }

    @Override
    public void onBackPressed() {
        // With the start drawer open, back only closes it. Otherwise the activity finishes without
        // starting another screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_course_list);

        bindViews();
        // The helpers receive the fields set by bindViews, so bindViews has to run first.
        new Main_Menu(this, toolbar, drawerLayout, navigationView);
        new Bottom_menu(this, bottomNav, firstBadge, secondBadge);
        new Check_internet(this);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, this starts Shop_category before finishing, whatever screen
                // opened this list.
                Intent intent = new Intent(Shop_course_list.this, Shop_category.class);
                startActivity(intent);
                finish();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_course_list.this, Shop_search.class);
                startActivity(intent);
            }
        });

        final Intent intent = getIntent();
        // A missing title extra gives null, which the TextView shows as empty text.
        titleText.setText(intent.getStringExtra("title"));

        layoutManager = new LinearLayoutManager(this);
        courseList.setLayoutManager(layoutManager);
        requestQueue = Request_volly.getinstans(this);
        // The category id is passed on as a string without any check, so a missing extra arrives
        // at Api_shop_course as null.
        String id = intent.getStringExtra("id");
        courseApi = new Api_shop_course(this, courseList, requestQueue, progressWheel, id, bottomNav);
        // Page 1 is requested first, and checkscroll is called afterwards on the same list.
        courseApi.server_product(1);
        courseApi.checkscroll();
    }
    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setCheckable(false);
        super.onResume();
    }
}

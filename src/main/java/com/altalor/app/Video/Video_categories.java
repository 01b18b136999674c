/*
 * An activity that lists video categories: a horizontal strip on top and four vertical lists, each
 * filled by its own Api_ helper class. onCreate finds the views, sets up the side and bottom
 * menus, and wires the send, back and search buttons. It then gives each RecyclerView a layout
 * manager and passes the list, a request queue and the single shared ProgressWheel to that list's
 * helper before starting its load. Every navigation path starts another activity and then finishes
 * this one, so this screen does not stay on the back stack.
 */
package com.altalor.app.Video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Form.Send_video;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.altalor.app.Video.Api.Api_category_video_barname;
import com.altalor.app.Video.Api.Api_category_video_mabahes;
import com.altalor.app.Video.Api.Api_category_video_narmafzar;
import com.altalor.app.Video.Api.Api_category_video_sayer;
import com.altalor.app.Video.Api.Api_video_scroll;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Video_categories extends AppCompatActivity {
    Api_video_scroll apiScroll;
    RequestQueue queueScroll;
    RecyclerView recyclerScroll;
    RecyclerView recyclerBarname;
    RecyclerView recyclerNarmafzar;
    RecyclerView recyclerMabahes;
    RecyclerView recyclerSayer;
    RecyclerView.LayoutManager layoutBarname;
    RecyclerView.LayoutManager layoutNarmafzar;
    RecyclerView.LayoutManager layoutMabahes;
    RecyclerView.LayoutManager layoutSayer;
    RequestQueue queueBarname;
    RequestQueue queueNarmafzar;
    RequestQueue queueMabahes;
    RequestQueue queueSayer;
    BadgeView badgeFirst;
    BadgeView badgeSecond;
    ProgressWheel progressWheel;
    Button sendVideo;
    Api_category_video_barname apiBarname;
    Api_category_video_narmafzar apiNarmafzar;
    Api_category_video_mabahes apiMabahes;
    Api_category_video_sayer apiSayer;
    Toolbar toolbar;
    NavigationView navView;
    DrawerLayout drawerLayout;
    BottomNavigationView bottomNav;
    ImageView iconBack;
    ImageView iconSearch;
    /**
     * Must run after setContentView, because every lookup searches the inflated layout. The two
     * profile views are found into locals and are not kept.
     */
    void findViews() {

        sendVideo = findViewById(R.id.send_video);
        iconBack = findViewById(R.id.icon_back);
        iconSearch = findViewById(R.id.icon_search);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        bottomNav = findViewById(R.id.bottom_nav);
        progressWheel = findViewById(R.id.progress_wheel);

        recyclerBarname = findViewById(R.id.recyclerbarname);
        recyclerNarmafzar = findViewById(R.id.recyclernarmafzar);
        recyclerMabahes = findViewById(R.id.recyclermabahes);
        recyclerSayer = findViewById(R.id.recyclersayer);
        recyclerScroll = findViewById(R.id.recyclerscrollvideo);
        TextView nameprofile = findViewById(R.id.nameprofile);
        ImageView ivMenuUserProfilePhoto = findViewById(R.id.ivMenuUserProfilePhoto);

    }
    /**
     * The annotation silences the lint check on passing Gravity.START to the drawer calls below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is already closed does it go to
        // MainActivity, in place of the default back behaviour.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing here means pressing back in MainActivity will not return to this
                // screen.
                finish();
            }
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_categories);


        findViews();
        // Created only for what its constructor does; the instance is not stored.
        new Check_internet(this);

        //ظاهر فورم, منوی کناری, منوی پایین
        new Main_Menu(this, toolbar, drawerLayout, navView);
        // Like Main_Menu above, Bottom_menu is created only to set up the bottom bar for this
        // activity and is not stored.
        new Bottom_menu(Video_categories.this, bottomNav, badgeFirst, badgeSecond);
        sendVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Video_categories.this, Send_video.class);
                startActivity(intent);
                // Each button finishes this activity after starting its target, so coming back
                // here needs an explicit navigation.
                finish();
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Video_categories.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Video_categories.this, Search_video.class);
                startActivity(intent);
                finish();
            }
        });
        // setHasFixedSize lets RecyclerView skip re-measuring itself when item changes do not
        // alter its size. The strip scrolls horizontally and is not reversed.
        recyclerScroll.setHasFixedSize(true);
        recyclerScroll.setItemAnimator(new DefaultItemAnimator());
        recyclerScroll.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        queueScroll = Request_volly.getinstans(this);
        apiScroll = new Api_video_scroll(Video_categories.this, recyclerScroll, progressWheel, queueScroll);
        // The load is started with 1, and checkscroll is called only after that, on the same
        // helper.
        apiScroll.server_connect(1);
        apiScroll.checkscroll();

        // Each category list gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView; reusing one instance would make setLayoutManager
        // throw.
        layoutBarname = new LinearLayoutManager(Video_categories.this);
        recyclerBarname.setLayoutManager(layoutBarname);
        // The four category blocks follow the same order: layout manager, queue, helper, load
        // call. Keeping that order means each helper receives a RecyclerView that already has its
        // layout manager.
        queueBarname = Request_volly.getinstans(Video_categories.this);
        apiBarname = new Api_category_video_barname(Video_categories.this, recyclerBarname, queueBarname, progressWheel);
        apiBarname.server_connect_barname();

        layoutNarmafzar = new LinearLayoutManager(Video_categories.this);
        recyclerNarmafzar.setLayoutManager(layoutNarmafzar);
        queueNarmafzar = Request_volly.getinstans(Video_categories.this);
        apiNarmafzar = new Api_category_video_narmafzar(Video_categories.this, recyclerNarmafzar, queueNarmafzar, progressWheel);
        apiNarmafzar.server_connect_narmafzar();

        layoutMabahes = new LinearLayoutManager(Video_categories.this);
        recyclerMabahes.setLayoutManager(layoutMabahes);
        queueMabahes = Request_volly.getinstans(Video_categories.this);
        apiMabahes = new Api_category_video_mabahes(Video_categories.this, recyclerMabahes, queueMabahes, progressWheel);
        apiMabahes.server_connect_mabahes();

        layoutSayer = new LinearLayoutManager(Video_categories.this);
        recyclerSayer.setLayoutManager(layoutSayer);
        queueSayer = Request_volly.getinstans(Video_categories.this);
        apiSayer = new Api_category_video_sayer(Video_categories.this, recyclerSayer, queueSayer, progressWheel);
        apiSayer.server_connect_sayer();

    }

    protected void onResume() {
        // The first bottom item is made uncheckable before super.onResume, so it is not shown as
        // selected whenever this screen returns to the foreground.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}

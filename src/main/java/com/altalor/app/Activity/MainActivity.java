/*
 * Builds the home screen in onCreate and wires every control either to another screen or to a
 * server call. The drawer and bottom menu come from Main_Menu and Bottom_menu. The slider comes
 * from Api_slider, and the recent-posts strip comes from an Api_posts object that fetches first
 * and then watches scrolling. The keyboard search calls search(), which fills three result grids
 * through one Api_search object, and each section button gets its click through open(). Two
 * SharedPreferences flags decide the start and back prompts, and a stored token starts
 * NotifService.
 */
package com.altalor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.Post.Bargh_post;
import com.altalor.app.Activity.Post.Computer_post;
import com.altalor.app.Activity.Post.Keshavarzi_post;
import com.altalor.app.Activity.Post.Khabar_post;
import com.altalor.app.Activity.Post.Mekanik_post;
import com.altalor.app.Activity.Post.Memari_post;
import com.altalor.app.Activity.Post.Modiriat_post;
import com.altalor.app.Activity.Post.Mohandesi_post;
import com.altalor.app.Activity.Post.Mshimi_post;
import com.altalor.app.Activity.Post.Narmafzar_post;
import com.altalor.app.Activity.Post.Omran_post;
import com.altalor.app.Activity.Post.Paye_post;
import com.altalor.app.Activity.Post.Sanaye_post;
import com.altalor.app.Activity.Post.Sayer_post;
import com.altalor.app.Activity.Post.Shahrsazi_post;
import com.altalor.app.Api.Api_posts;
import com.altalor.app.Api.Api_search;
import com.altalor.app.Api.Api_slider;
import com.altalor.app.Charge.Charge_direct;
import com.altalor.app.Dialog.Popupads;
import com.altalor.app.Dialog.Rateapp;
import com.altalor.app.Form.Send_translate;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.NotifService;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Job.Joblist;
import com.altalor.app.Majaleh.Majalat;
import com.altalor.app.R;
import com.altalor.app.Shop.Shop_category;
import com.altalor.app.Shop.Shop_category_doreh;
import com.altalor.app.Toolbox.Main_toolbox;
import com.altalor.app.Video.Video_categories;
import com.daimajia.slider.library.SliderLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The home screen: the site-wide search, the post slider, the strip of recent posts and one entry
 * to each section; the popup ad at start and the rate prompt on back, each until the user answers
 * it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field because onBackPressed must ask it whether the drawer is open before deciding
     * what back does.
     */
    DrawerLayout drawerLayout;
    /**
     * Kept as a field so the editor listener can read the typed query when the search key is
     * pressed.
     */
    EditText editsearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        new Main_Menu(this, (Toolbar) findViewById(R.id.toolbar), drawerLayout, (NavigationView) findViewById(R.id.nav_view));
        new Bottom_menu(this, bottomNav, null, null);
        // Marks the home item as the current bottom-menu entry; the category screens instead make
        // item 0 uncheckable in onResume.
        bottomNav.getMenu().findItem(R.id.item_home).setChecked(true);
        new Check_internet(MainActivity.this);

        // The slider is filled by a static call with the SliderLayout passed in; nothing here
        // keeps a reference to it.
        Api_slider.Getsliderpost(MainActivity.this, (SliderLayout) findViewById(R.id.slider));
        Api_posts api_posts = new Api_posts(this, (RecyclerView) findViewById(R.id.recycler_posts), (ProgressWheel) findViewById(R.id.progress_posts), Request_volly.getinstans(this));
        // The first request is sent before checkscroll attaches the scroll handling, so the strip
        // starts loading as soon as the screen is built.
        api_posts.server_connect(1);
        api_posts.checkscroll();

        editsearch = findViewById(R.id.editsearch);
        editsearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for any other editor action leaves it to the keyboard's default
            // handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Only a truly empty box is refused; a query of spaces such as "  " is not empty and
            // is sent to search().
            if (editsearch.getText().toString().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
            } else {
                search(editsearch.getText().toString());
            }
            // The search action is consumed even when the box was empty, so the keyboard does no
            // default handling after the toast.
            return true;
        });

        // Each call binds one button of activity_main to one screen; every id here must exist in
        // that layout, or findViewById returns null and onCreate fails.
        open(R.id.btn_sanaye, Sanaye_post.class);
        open(R.id.btn_sayer, Sayer_post.class);
        open(R.id.btn_shahrsazi, Shahrsazi_post.class);
        open(R.id.btn_bargh, Bargh_post.class);
        open(R.id.btn_computer, Computer_post.class);
        open(R.id.btn_keshavarzi, Keshavarzi_post.class);
        open(R.id.btn_khabar, Khabar_post.class);
        open(R.id.btn_mekanik, Mekanik_post.class);
        open(R.id.btn_memari, Memari_post.class);
        open(R.id.btn_modiriat, Modiriat_post.class);
        open(R.id.btn_mohandesi, Mohandesi_post.class);
        open(R.id.btn_mshimi, Mshimi_post.class);
        open(R.id.btn_narmafzar, Narmafzar_post.class);
        open(R.id.btn_omran, Omran_post.class);
        open(R.id.btn_paye, Paye_post.class);
        open(R.id.btn_majalat, Majalat.class);
        open(R.id.btn_translate, Send_translate.class);
        open(R.id.btn_toolbox, Main_toolbox.class);
        open(R.id.btn_joblist, Joblist.class);
        open(R.id.btn_video, Video_categories.class);
        open(R.id.btn_shop, Shop_category.class);
        open(R.id.btn_shop_doreh, Shop_category_doreh.class);
        open(R.id.btn_charge, Charge_direct.class);

        // The literal comes first so a missing key, read as null, simply counts as "not yes"; the
        // ad then shows on every start until "check" holds exactly "yes".
        if (!"yes".equals(getSharedPreferences("popupads", MODE_PRIVATE).getString("check", null))) {
            new Popupads(this).show();
        }
        // the background notifications (chat, follow, like, comment) are for a logged-in user
        if (getSharedPreferences("info", MODE_PRIVATE).getString("token", null) != null) {
            // ContextCompat picks startForegroundService on newer Android and startService on
            // older, so NotifService must call startForeground soon after it starts.
            ContextCompat.startForegroundService(this, new Intent(this, NotifService.class));
        }
    }

    /**
     * Shows posts, products and videos for the query in the three grids; the "nothing found" text
     * stays until a post, a product or a video arrives.
     */
    void search(String query) {
        // The results area is only ever made visible here; nothing in this class hides it again
        // after the first search.
        findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
        TextView emptyMessage = findViewById(R.id.txt_resultsearch);
        // Shown again on every query, so a previous search's results cannot hide the message for a
        // new one.
        emptyMessage.setVisibility(View.VISIBLE);
        // One queue serves all three result requests, passed three times to Api_search.
        RequestQueue queue = Request_volly.getinstans(this);
        Api_search api_search = new Api_search(this, (RecyclerView) findViewById(R.id.recycler_searchproduct), (RecyclerView) findViewById(R.id.recycler_searchvideo),
                (RecyclerView) findViewById(R.id.recycler_searchpost), queue, queue, queue, (ProgressWheel) findViewById(R.id.progress_search), emptyMessage, query);
        // Posts are requested by page starting at 1, while products and videos are each requested
        // once; checkscroll is attached after all three requests are sent.
        api_search.GetSearchpost(1);
        api_search.GetSearchproduct();
        api_search.GetSearchvideo();
        api_search.checkscroll();
    }

    /**
     * The class is captured per button, so each listener always opens the screen it was bound to,
     * with no extras in the Intent.
     */
    void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes precedence: back only closes it and the screen stays.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!"yes".equals(getSharedPreferences("rateapp", MODE_PRIVATE).getString("checkrate", null))) {
            new Rateapp(this).show();
        } else {
            // Only reached with the drawer closed and the rate flag set; this is the default back
            // that leaves the home screen.
            super.onBackPressed();
        }
    }
}

/*
 * Shows the products of one category in a two-column grid. It reads the title and category id from
 * the launching intent. It builds Api_shop_product with the RecyclerView, the shared Volley queue,
 * the progress wheel and that id, then calls server_product(1) followed by checkscroll. The drawer
 * menu, bottom navigation, search and back actions are set up around it. Back closes an open
 * drawer first, and the back icon returns to Shop_category.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.altalor.app.Shop.Api.Api_shop_product;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Shop_product_list extends AppCompatActivity {
    RequestQueue requestQueue;
    ImageView searchIcon,backIcon;
    RecyclerView productRecycler;
    TextView titleText;
    ProgressWheel progressWheel;
    GridLayoutManager gridManager;
    Toolbar toolbar;
    BottomNavigationView bottomNav;
    BadgeView badgeOne;
    BadgeView badgeTwo;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Api_shop_product productApi;

    /**
     * Must run before Main_Menu and Bottom_menu are created in onCreate, because those receive the
     * toolbar, drawer, navigation and bottom-nav fields bound here.
     */
    void bindViews(){
        titleText=findViewById(R.id.title_category);
        backIcon=findViewById(R.id.iconback);
        searchIcon=findViewById(R.id.icon_search);
        toolbar=findViewById(R.id.toolbar);
        progressWheel=findViewById(R.id.progress_wheel);
        productRecycler=findViewById(R.id.recyclershop);
        ImageView pic=findViewById(R.id.ivMenuUserProfilePhoto);
        TextView tv = findViewById(R.id.nameprofile);
        bottomNav=findViewById(R.id.bottom_nav);
        drawerLayout=findViewById(R.id.drawer_layout);
        navigationView=findViewById(R.id.nav_view);

    }

    @Override
    public void onBackPressed() {
        // If the start drawer is open, the first back press only closes it. A later press finishes
        // the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_product_list);
        bindViews();
        new Main_Menu(this,toolbar,drawerLayout,navigationView);
        new Bottom_menu(this,bottomNav,badgeOne,badgeTwo);
        new Check_internet(Shop_product_list.this);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon opens Shop_category explicitly and finishes, while system back
                // only finishes.
                Intent i=new Intent(Shop_product_list.this,Shop_category.class);
                startActivity(i);
                finish();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so back from Shop_search returns to this list.
                Intent i=new Intent(Shop_product_list.this,Shop_search.class);
                startActivity(i);
            }
        });
        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));


        // Two spans, vertical, not reversed, so products fill the grid row by row in pairs.
        gridManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        productRecycler.setLayoutManager(gridManager);
        // The same queue instance from Request_volly is shared with Api_shop_product for its
        // requests.
        requestQueue= Request_volly.getinstans(this);


        String id=intent.getStringExtra("id");
        // The category id comes from the "id" extra and is passed unchanged to Api_shop_product.
        productApi=new Api_shop_product(this,productRecycler,requestQueue,progressWheel,id);
        // server_product is called once with 1, and checkscroll is called after it on the same
        // instance.
        productApi.server_product(1);
        productApi.checkscroll();


    }
    @Override
    protected void onResume() {
        // As in the order list, the first bottom-navigation item is made non-checkable on each
        // resume, before the superclass resume runs.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}

/*
 * Lists the signed-in user's orders. It reads the stored user id through Hawk and passes it to
 * Api_shop_orderlist together with the progress wheel, the empty-list text and the products
 * button. The returned list is shown in a RecyclerView. The system back key and the back icon both
 * open Userinfo and close this screen, so back never falls through to an earlier activity.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_orderlist;
import com.altalor.app.Shop.Api.Api_shop_orderlist;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_orderlist;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Shop_orderlist extends AppCompatActivity {

    ImageView backIcon;
    TextView noListText;
    Button productsButton;
    ProgressWheel progressWheel;
    BottomNavigationView bottomNav;
    BadgeView badgeOne;
    BadgeView badgeTwo;
    RecyclerView orderRecycler;
    Adapter_shop_orderlist orderAdapter;
    Api_shop_orderlist orderlistApi;


    /**
     * Only these views are looked up. The two badge fields are not assigned here and are passed to
     * Bottom_menu as they stand.
     */
    void bindViews(){
        noListText=findViewById(R.id.no_list);
        backIcon=findViewById(R.id.iconback);
        productsButton=findViewById(R.id.btn_products);
        bottomNav=findViewById(R.id.bottom_nav);
        orderRecycler=findViewById(R.id.recyclerorder);
        progressWheel=findViewById(R.id.progress_order);

    }
    @Override
    public void onBackPressed() {
        // Starts Userinfo explicitly and then finishes, rather than relying on the back stack. The
        // back icon below does the same.
        startActivity(new Intent(Shop_orderlist.this, Userinfo.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_orderlist);
        bindViews();
        new Bottom_menu(this,bottomNav,badgeOne,badgeTwo);
        new Check_internet(Shop_orderlist.this);


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Shop_orderlist.this,Userinfo.class);
                startActivity(intent);
                finish();
            }
        });

        // Hawk must be initialized with a context before Hawk.get can read the stored "userid".
        Hawk.init(getApplicationContext()).build();
        String userid=Hawk.get("userid");

        // The progress wheel, no-list text and products button are given to Api_shop_orderlist,
        // which decides how to show them. The callback then binds whatever list it receives.
        orderlistApi=new Api_shop_orderlist(this,progressWheel,noListText,productsButton);
        orderlistApi.server_product(new Api_shop_orderlist.Getlist() {
            @Override
            public void Listcart(List<Datamodel_shop_orderlist> list) {
                orderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // The adapter is built with the application context, not this activity.
                orderAdapter=new Adapter_shop_orderlist(getApplicationContext(),list);
                orderRecycler.setAdapter(orderAdapter);
            }
        },userid);

    }
    @Override
    protected void onResume() {
        // Makes the first bottom-navigation item non-checkable on every resume, before the
        // superclass resume runs.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}

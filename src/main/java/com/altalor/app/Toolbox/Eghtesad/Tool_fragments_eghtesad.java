/*
 * Hosts one tools screen: a tabbed pager of fragments under a title bar and a bottom navigation
 * bar. onCreate inflates the layout, binds the views, then wires the bottom bar, tab views and
 * pager in that order, and finally sets the back button, title and icon. The bottom bar's cart and
 * user items read a "token" value from the private "info" preferences to choose between the
 * signed-in screens and Login.
 */
package com.altalor.app.Toolbox.Eghtesad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Shop_cart;
import com.altalor.app.User.Login;
import com.altalor.app.User.Userinfo;

public class Tool_fragments_eghtesad extends AppCompatActivity implements Base_url {
    ViewPager viewPager;
    TabLayout tabLayout;
    BottomNavigationView bottomNav;
    ImageView backIcon, toolIcon;
    TextView titleText;

    /**
     * Must run right after setContentView and before any setup method, because every later step
     * dereferences these fields.
     */
    void initViews(){
        backIcon = findViewById(R.id.icon_back);
        toolIcon = findViewById(R.id.icon_tool);
        titleText = findViewById(R.id.txt_title_tools);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        bottomNav = findViewById(R.id.bottom_nav);
    }

    /**
     * Inflates the fonttab layout once per tab that exists at this point and uses it as that tab's
     * custom view; the cast assumes the layout's root is a TextView.
     */
    void setupTabViews(){
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            TextView tabTextView = (TextView) view;
            tabLayout.getTabAt(i).setCustomView(tabTextView);
        }
    }

    /**
     * Making the first three items non-checkable keeps them from staying highlighted after a tap,
     * since each tap navigates away.
     */
    void setupBottomNav(){
        bottomNav.getMenu().getItem(0).setCheckable(false);
        bottomNav.getMenu().getItem(1).setCheckable(false);
        bottomNav.getMenu().getItem(2).setCheckable(false);
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.item_home:
                        Intent intent = new Intent(Tool_fragments_eghtesad.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.item_cart:
                        // A missing "token" returns null, which is treated as signed out. Login is
                        // opened without finish(), so pressing back from Login returns to this
                        // screen.
                        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
                        String token1 = sharedPreferences.getString("token", null);
                        if (token1 != null) {
                            Intent intent1 = new Intent(Tool_fragments_eghtesad.this, Shop_cart.class);
                            startActivity(intent1);
                            finish();
                        } else {
                            Intent intent1 = new Intent(Tool_fragments_eghtesad.this, Login.class);
                            startActivity(intent1);
                        }
                        break;
                    case R.id.item_user:
                        Intent intent2;
                        SharedPreferences sharedPreferences1 = getSharedPreferences("info", Context.MODE_PRIVATE);
                        String token = sharedPreferences1.getString("token", null);
                        // Unlike the cart item, this branch finishes this activity whether it
                        // opens Userinfo or Login.
                        if (token != null)
                            intent2 = new Intent(Tool_fragments_eghtesad.this, Userinfo.class);
                        else
                            intent2 = new Intent(Tool_fragments_eghtesad.this, Login.class);
                        startActivity(intent2);
                        finish();
                        break;
                    default:
                        // Returning false for unknown items tells the bottom bar the selection was
                        // not handled.
                        return false;
                }
                return true;
            }
        });
    }

    void setupViewPager(){
        Adapter_fragment_eghtesad adapter = new Adapter_fragment_eghtesad(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the visible page alive, so moving between nearby tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the third page (index 2). It is set before setupWithViewPager so the tab strip
        // takes the pager's current item as its selected tab.
        viewPager.setCurrentItem(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        // Draw thin dividers between the tabs
        if (tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, never before the first or
            // after the last.
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(getResources().getColor(R.color.colorPrimary));
            // Each divider is 2 px wide and 1 px tall, and the 10 px divider padding insets it at
            // the top and bottom.
            gradientDrawable.setSize(2,1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(gradientDrawable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this activity without starting another screen.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_tool_fragments);
        initViews();
        setupBottomNav();
        setupTabViews();
        setupViewPager();
        // The back icon also only finishes this activity, matching the system back button.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getResources().getString(R.string.tool_eghtesad));
        toolIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tool_eghtesad));
    }

}

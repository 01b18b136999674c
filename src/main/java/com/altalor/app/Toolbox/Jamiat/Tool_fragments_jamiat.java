/*
 * Hosts a tabbed pager whose pages come from Adapter_fragment_jamiat, with a back icon, a title
 * and an icon for the tool, and a bottom navigation bar. onCreate sets the layout and then calls
 * initViews, which must run before the other init methods because they use the view fields it
 * fills. The bottom bar routes to account, home or cart screens depending on whether a "token"
 * string is stored in the "info" shared preferences.
 */
package com.altalor.app.Toolbox.Jamiat;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class Tool_fragments_jamiat extends AppCompatActivity implements Base_url {

  ImageView icon_tool, icon_back;
  TextView title_tools;
  TabLayout tabLayout;
  ViewPager viewPager;
  BottomNavigationView bottomNavigationView;

  void initViews() {
    icon_back = findViewById(R.id.icon_back);
    icon_tool = findViewById(R.id.icon_tool);
    title_tools = findViewById(R.id.txt_title_tools);
    tabLayout = findViewById(R.id.tablayout);
    viewPager = findViewById(R.id.viewpager);
    bottomNavigationView = findViewById(R.id.bottom_nav);
  }

  void initTabs() {
    TextView root;
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      // Each tab present at this point gets a newly inflated fonttab TextView as its custom view.
      root = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
      tabLayout.getTabAt(i).setCustomView(root);
    }
  }

  void initBottomNav() {
    // Making the three items non-checkable keeps the bar from marking any of them as selected on
    // this screen.
    bottomNavigationView.getMenu().getItem(0).setCheckable(false);
    bottomNavigationView.getMenu().getItem(1).setCheckable(false);
    bottomNavigationView.getMenu().getItem(2).setCheckable(false);

    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
      @SuppressLint("NonConstantResourceId")
      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
          case R.id.item_user:
            // A stored token opens the user info screen, and without one the login screen opens
            // instead; this activity finishes in both cases.
            Intent user = new Intent(Tool_fragments_jamiat.this, getSharedPreferences("info", MODE_PRIVATE).getString("token", null) != null ?
              Userinfo.class : Login.class);
            startActivity(user);
            finish();
            return true;

          case R.id.item_home:
            Intent home = new Intent(Tool_fragments_jamiat.this, MainActivity.class);
            startActivity(home);
            finish();
            return true;

          case R.id.item_cart:
            // Without a token the login screen opens but this activity is not finished, so
            // returning from login comes back here.
            if (getSharedPreferences("info", MODE_PRIVATE).getString("token", null) != null) {
              Intent cart = new Intent(Tool_fragments_jamiat.this, Shop_cart.class);
              startActivity(cart);
              finish();
            }
            else {
              Intent cart = new Intent(Tool_fragments_jamiat.this, Login.class);
              startActivity(cart);
            }
            return true;
        }
        // Returning false for any other id tells the bar that the selection was not handled.
        return false;
      }

    });
  }

  void initViewPager() {
    Adapter_fragment_jamiat viewPagerAdapter = new Adapter_fragment_jamiat(getSupportFragmentManager());
    viewPager.setAdapter(viewPagerAdapter);
    // Keeps one page on each side of the current one alive, and the pager opens on the page at
    // index 1 rather than the first page.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setCurrentItem(1);
    tabLayout.setupWithViewPager(viewPager);
    // Keeps the tab indicator in step with swipes between pages.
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

    // The first child of TabLayout is the LinearLayout that holds the tabs, and the instanceof
    // check skips styling if it is anything else. The drawable becomes a 2 by 1 pixel divider in
    // the primary colour between tabs, with 10 pixels of padding.
    View root = tabLayout.getChildAt(0);
    if (root instanceof LinearLayout) {
      ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(getResources().getColor(R.color.colorPrimary));
      drawable.setSize(2, 1);
      ((LinearLayout) root).setDividerPadding(10);
      ((LinearLayout) root).setDividerDrawable(drawable);
    }
  }

  /**
   * Back closes the activity directly, the same as the back icon.
   */
  @Override
  public void onBackPressed() {
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tool_activity_tool_fragments);

    initViews();
    initBottomNav();
    initTabs();
    initViewPager();

    icon_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    title_tools.setText(getResources().getString(R.string.tool_jamiat));

    icon_tool.setImageDrawable(getResources().getDrawable(R.mipmap.tool_jamiat));

  }

}

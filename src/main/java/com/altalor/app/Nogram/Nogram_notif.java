package com.altalor.app.Nogram;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_fragment_notif;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_comments;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_follow_request;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_likes;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

/**
 * Hosts the comment, like and follow-request notification tabs and receives unread counts back
 * from their fragments through the three callback interfaces.
 */
public class Nogram_notif extends AppCompatActivity implements Base_url, Nogram_fragment_follow_request.OnDataPass, Nogram_fragment_likes.OnDataPasslike,  Nogram_fragment_comments.OnDataPasscomment{
    String userId, tabId;
    ImageView backIcon;
    TextView titleText;
    BottomNavigationView bottomNav;
    BadgeView menuBadgeFirst, menuBadgeSecond;
    TabLayout tabLayout;
    ViewPager viewPager;

    void init(){
        backIcon=findViewById(R.id.icon_back);
        titleText=findViewById(R.id.txt_title);
        bottomNav=findViewById(R.id.bottom_nav);
        tabLayout=findViewById(R.id.tablayout);
        viewPager=findViewById(R.id.viewpager);
        // Hawk must be built before the read below; userId is null when nothing was stored under
        // "userid".
        Hawk.init(this).build();
        userId =  Hawk.get("userid");
        titleText.setText("اعلانات");
        // Callers must pass "tab_id" as a numeric string, because setupTabs parses it and a
        // missing value makes parseInt throw.
        tabId=getIntent().getStringExtra("tab_id");
        new Bottom_menu(Nogram_notif.this,bottomNav,menuBadgeFirst,menuBadgeSecond);

    }
    @SuppressLint("UseCompatLoadingForDrawables")
    void setupTabs() {

        Adapter_nogram_fragment_notif adapterViewPager = new Adapter_nogram_fragment_notif(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        // With three pages a limit of 2 keeps every fragment alive, so all three keep reporting
        // counts while another tab is shown.
        viewPager.setOffscreenPageLimit(2);
        // The page is selected before the page listener is attached, so the starting page never
        // fires onPageSelected; onCreate cancels 102 itself instead, whatever tab_id chose.
        viewPager.setCurrentItem(Integer.parseInt(tabId));
        tabLayout.setupWithViewPager(viewPager);
        // Icons must be set after setupWithViewPager, which rebuilds the tabs from the adapter and
        // would drop them. Tabs 0 to 2 must exist or requireNonNull throws.
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(getResources().getDrawable(R.drawable.icon_user));
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(getResources().getDrawable(R.drawable.icon_like_new));
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(getResources().getDrawable(R.drawable.icon_comment_new));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                if(position==2){
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(102);}
                else if(position==1){
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(103);
                }
                else if(position==0){
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(104);
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(105);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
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

        // The first child is the tab strip; the type check skips the styling if the tabs are laid
        // out in some other container.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor( getResources().getColor(R.color.colorPrimary));
            // This gives a 2x1 px primary-colored bar drawn only between tabs, inset 10 px at top
            // and bottom.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

    }
    @Override
    public void onBackPressed() {
       Intent goToProfile=new Intent(Nogram_notif.this, Nogram_profile.class);
       goToProfile.putExtra("userid",userId);
       goToProfile.putExtra("tab_id","3");
       startActivity(goToProfile);
       finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_notif);
        init();
        setupTabs();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(102);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent goToProfile=new Intent(Nogram_notif.this, Nogram_profile.class);
               goToProfile.putExtra("userid",userId);
               goToProfile.putExtra("tab_id","3");
               startActivity(goToProfile);
               finish();
            }
        });
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onDataPass(String data) {
        if(data.equals("0")){
            Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(getResources().getDrawable(R.drawable.icon_user));
        }
        else{
            Objects.requireNonNull(tabLayout.getTabAt(2)).setCustomView(R.layout.new_notif_follow);
            TextView noti_count=tabLayout.getTabAt(2).getCustomView().findViewById(R.id.text);
            noti_count.setText(data);
        }

    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void OnDataPasslike(String data) {
        if(data.equals("0")){
            Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(getResources().getDrawable(R.drawable.icon_like_new));
        }
        else{
            Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(R.layout.new_notif_like);
        TextView noti_count=tabLayout.getTabAt(1).getCustomView().findViewById(R.id.text);
        noti_count.setText(data);}
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void OnDataPasscomment(String data) {
        if(data.equals("0")){
            Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(getResources().getDrawable(R.drawable.icon_comment_new));
        }
       else{
            Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(R.layout.new_notif_comment);
        TextView noti_count=tabLayout.getTabAt(0).getCustomView().findViewById(R.id.text);
        noti_count.setText(data);}
    }
    @Override
    protected void onResume() {
        // Marks the fifth bottom bar item as current on every resume, so the menu needs at least
        // five items.
        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.getItem(4);
        menuItem.setChecked(true);
        super.onResume();
    }
}

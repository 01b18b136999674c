/*
 * Runs a tabbed search screen: it binds the layout's views, opens a Socket.IO client, and links a
 * ViewPager of search fragments to a TabLayout. Whenever a page is selected, the search icon's
 * click listener and the keyboard's search action are replaced. The new listeners post an EventBus
 * event of that page's type (user, group or post), carrying the typed text and the shared socket,
 * to whichever subscribers are registered. The views must be bound before any setup method runs,
 * because every later step reads these fields.
 */
package com.altalor.app.Nogram;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.altalor.app.Nogram.Adapter.Adapter_nogram_fragment_search;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchgroup_event;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchpost_event;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchuser_event;
import com.altalor.app.R;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class Nogram_search extends AppCompatActivity implements Base_url {
    ImageView backButton, searchIcon;
    EditText searchEdit;
    BottomNavigationView bottomNav;
    BadgeView menuBadgeFirst, menuBadgeSecond;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * One connection for the whole screen. It is created or reconnected in connectSocket and
     * placed in every posted search event, so subscribers share it. It is disconnected in
     * onDestroy.
     */
    Socket socket;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. Every other
     * setup method dereferences these fields.
     */
    void bindViews() {
        backButton = findViewById(R.id.iconback);
        searchIcon = findViewById(R.id.icon_search);
        searchEdit = findViewById(R.id.editsearch);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        bottomNav = findViewById(R.id.bottom_nav);

    }

    /**
     * Gives each tab present at the time of the call a TextView inflated from fonttab as its
     * custom view. For indexes below getTabCount, getTabAt returns a tab. If there are no tabs,
     * the loop does nothing.
     */
    void setupTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tabView);

        }
    }

    void setupViewPager() {
        Adapter_nogram_fragment_search adapterViewPager = new Adapter_nogram_fragment_search(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        // With a limit of 2, up to two pages on each side of the current one stay created after
        // they leave the screen.
        viewPager.setOffscreenPageLimit(2);
        // The initial page is chosen before the page-change listener is added, so onPageSelected
        // does not fire for it. The check on selected tab position 2 further down wires the
        // listeners for this starting page instead.
        viewPager.setCurrentItem(2);
        // After this call the selected tab follows the pager's current item, so
        // getSelectedTabPosition below reflects the setCurrentItem(2) call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // A view holds a single click listener and a single editor-action listener. Each
                // branch therefore overwrites whatever the previously selected page installed, and
                // the icon and keyboard always post the current page's event type.
                if (position == 2) {
                    // Posts only when text has been typed. Switching to this page with a query
                    // already entered searches it at once, while an empty box posts nothing until
                    // the user acts.
                    if(!searchEdit.getText().toString().isEmpty()){
                        Datamodel_searchuser_event dataModel_search_event=new Datamodel_searchuser_event();
                        dataModel_search_event.setSearch_text(searchEdit.getText().toString());
                        dataModel_search_event.setSocket(socket);
                        EventBus.getDefault().post(dataModel_search_event);}
                    searchIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Datamodel_searchuser_event dataModel_search_event=new Datamodel_searchuser_event();
                            dataModel_search_event.setSearch_text(searchEdit.getText().toString());
                            dataModel_search_event.setSocket(socket);
                            EventBus.getDefault().post(dataModel_search_event);
                        }
                    });
                    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            // Only IME_ACTION_SEARCH is consumed. Returning false for any other
                            // action leaves it to the default editor handling.
                            if (i == EditorInfo.IME_ACTION_SEARCH) {
                                Datamodel_searchuser_event dataModel_search_event=new Datamodel_searchuser_event();
                                dataModel_search_event.setSearch_text(searchEdit.getText().toString());
                                dataModel_search_event.setSocket(socket);
                                EventBus.getDefault().post(dataModel_search_event);
                                return true;
                            }
                            return false;
                        }
                    });
                } else if (position == 1) {
                    // Same pattern as page 2, but with a Datamodel_searchgroup_event: post at once
                    // if the box has text, then rewire the icon and keyboard to post group events.
                    if(!searchEdit.getText().toString().isEmpty()){
                        Datamodel_searchgroup_event dataModel_searchgroup_event=new Datamodel_searchgroup_event();
                        dataModel_searchgroup_event.setSearch_text(searchEdit.getText().toString());
                        dataModel_searchgroup_event.setSocket(socket);
                        EventBus.getDefault().post(dataModel_searchgroup_event);}
                    searchIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Datamodel_searchgroup_event dataModel_searchgroup_event=new Datamodel_searchgroup_event();
                            dataModel_searchgroup_event.setSearch_text(searchEdit.getText().toString());
                            dataModel_searchgroup_event.setSocket(socket);
                            EventBus.getDefault().post(dataModel_searchgroup_event);
                        }
                    });
                    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                Datamodel_searchgroup_event dataModel_searchgroup_event=new Datamodel_searchgroup_event();
                                dataModel_searchgroup_event.setSearch_text(searchEdit.getText().toString());
                                dataModel_searchgroup_event.setSocket(socket);
                                EventBus.getDefault().post(dataModel_searchgroup_event);
                                return true;
                            }
                            return false;
                        }
                    });
                } else if (position == 0) {
                        // Unlike the other pages, page 0 posts on every selection, with empty
                        // search text and page 1, whatever the box contains. Only the icon and
                        // keyboard send the typed text, and they also start again at page 1.
                        Datamodel_searchpost_event dataModel_searchpost_event = new Datamodel_searchpost_event();
                    dataModel_searchpost_event.setSearch_text("");
                        dataModel_searchpost_event.setPage(1);
                        dataModel_searchpost_event.setSocket(socket);
                        EventBus.getDefault().post(dataModel_searchpost_event);
                    searchIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Datamodel_searchpost_event dataModel_searchpost_event = new Datamodel_searchpost_event();
                            dataModel_searchpost_event.setSearch_text(searchEdit.getText().toString());
                            dataModel_searchpost_event.setPage(1);
                            dataModel_searchpost_event.setSocket(socket);
                            EventBus.getDefault().post(dataModel_searchpost_event);
                        }
                    });
                    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            if (i == EditorInfo.IME_ACTION_SEARCH) {
                                Datamodel_searchpost_event dataModel_searchpost_event = new Datamodel_searchpost_event();
                                dataModel_searchpost_event.setSearch_text(searchEdit.getText().toString());
                                dataModel_searchpost_event.setPage(1);
                                dataModel_searchpost_event.setSocket(socket);
                                EventBus.getDefault().post(dataModel_searchpost_event);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // All three callbacks are empty. Tab changes reach the search logic only through the
        // pager's onPageSelected, which setupWithViewPager triggers by moving the pager.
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
        // Covers the starting page, which gets no onPageSelected call. While position 2 is
        // selected the icon and keyboard post Datamodel_searchuser_event, until a page change
        // replaces them. Unlike that branch, it does not post on its own.
        if (tabLayout.getSelectedTabPosition() == 2) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Datamodel_searchuser_event dataModel_search_evet=new Datamodel_searchuser_event();
                    dataModel_search_evet.setSearch_text(searchEdit.getText().toString());
                    dataModel_search_evet.setSocket(socket);
                    EventBus.getDefault().post(dataModel_search_evet);
                }
            });
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Datamodel_searchuser_event dataModel_search_evet=new Datamodel_searchuser_event();
                        dataModel_search_evet.setSearch_text(searchEdit.getText().toString());
                        dataModel_search_evet.setSocket(socket);
                        EventBus.getDefault().post(dataModel_search_evet);
                        return true;
                    }
                    return false;
                }
            });
        }
        // The tab strip is TabLayout's first child. Only when that child is a LinearLayout are
        // dividers drawn between the tabs.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor( getResources().getColor(R.color.colorPrimary));
            // The divider is a 2-by-1 pixel drawable in the primary colour. Its 10-pixel padding
            // shortens the line at both ends.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
    }

    /**
     * Builds the client only on the first call. Later calls reconnect an existing socket that has
     * dropped and leave a connected socket alone.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options opt = new IO.Options();
                // forceNew asks for a fresh manager rather than a cached one for the same address.
                // Reconnection is allowed, with at most 5 attempts.
                opt.forceNew = true;
                opt.reconnection = true;
                opt.reconnectionAttempts = 5;
                opt.secure = true;
                socket = IO.socket("https://chat.example:3000/",opt);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else if (!socket.connected()) {
            socket.connect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views are bound and the socket is opened before the pager setup
        // wires listeners that read both fields. The tabs get their custom views before the pager
        // is linked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_search);
        bindViews();
        connectSocket();
        setupTabViews();
        setupViewPager();
        // Bottom_menu is given the activity, the bottom navigation view and both badge fields. The
        // badge fields are never assigned in this class.
        new Bottom_menu(Nogram_search.this,bottomNav,menuBadgeFirst,menuBadgeSecond);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onDestroy() {
        // Drops the connection before the activity is torn down, so it does not outlive the screen
        // that opened it.
        socket.disconnect();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back and the back arrow both simply finish this activity.
        finish();
    }
    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.getItem(0);
        // Runs every time the screen is resumed and marks the first bottom menu item as not
        // checkable.
        menuItem.setCheckable(false);
        super.onResume();
    }
}

/*
 * Shows a social profile screen for either the signed-in user or another user, filled entirely
 * from replies on a socket.io connection. onCreate binds the views, opens the socket and starts a
 * chain of one-shot request and reply pairs: user info, then post count, follower count, following
 * count and finally the follow relation, with each reply starting the next request on the UI
 * thread. The follow relation and the target account's privacy setting decide which buttons appear
 * and the profilePrivacy value that is handed, together with the profile fields and the socket, to
 * the tab fragments in an EventBus event. Follow actions, a returning network and refresh
 * broadcasts all reload the screen by finishing it and restarting it with its own intent. The
 * server is told the user is leaving on back, on destroy or on the home key, and onResume
 * reconnects.
 */
package com.altalor.app.Nogram;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_fragment_profile;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.R;
import com.altalor.app.User.Upload_img;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each activity instance owns one socket for its whole life, and every server exchange below goes
 * through it, so connectSocket must have run before any emit or listener registration.
 */
public class Nogram_profile extends AppCompatActivity implements Base_url {
    Socket socket;
    /**
     * Visibility value handed to the tab fragments: "0" when the viewer may see the content (own
     * profile, a followed user or a public account) and "1" when the account is private and not
     * followed.
     */
    String profilePrivacy;
    /**
     * Filled from the User_info reply; privacy is the target account's own setting as sent by the
     * server and is compared against "0" to pick profilePrivacy.
     */
    String token, username, userId, bio, userImageUrl, privacy;
    /**
     * Tab index as text from the "tab_id" extra; setupViewPager parses it with Integer.parseInt,
     * so it must hold a decimal number or that call throws NumberFormatException.
     */
    String tabId;
    /**
     * Signed-in user's id read from Hawk; almost every method compares it with userId to choose
     * own-profile or other-profile behaviour, so it must be non-null before those comparisons run.
     */
    String myUserId;
    InnerRecevier innerReceiver;
    /**
     * Holds the server's "checkfollow" string; "true" and "pending" get their own branches and any
     * other value is handled as not following.
     */
    String followStatus, expert, name, uniField, city;
    /**
     * Set true by the connectivity receiver when the network drops so that the next reconnect
     * reloads the screen; reset to false in onCreate and by the home-key handler.
     */
    boolean disconnected;
    ImageView userImage, searchIcon, contactIcon;
    TextView usernameText, followerCountText, followingCountText, postCountText, nameText, expertText;
    Button followButton, messageButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    BottomNavigationView bottomNav;
    DrawerLayout drawerLayout;
    NavigationView navView;
    Toolbar toolbar;
    BadgeView bottomBadge, drawerBadge;


    /**
     * Must run right after setContentView and before anything else, because later methods use
     * these fields without null checks.
     */
    void bindViews() {
        searchIcon = findViewById(R.id.icon_search);
        userImage = findViewById(R.id.img_user);
        contactIcon = findViewById(R.id.icon_contactlist);
        usernameText = findViewById(R.id.txt_username);
        followerCountText = findViewById(R.id.txt_follower);
        followingCountText = findViewById(R.id.txt_following);
        postCountText = findViewById(R.id.txt_postcount);
        nameText = findViewById(R.id.txt_name);
        expertText = findViewById(R.id.txt_expert);
        followButton = findViewById(R.id.btn_follow);
        messageButton = findViewById(R.id.btn_massage);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        bottomNav = findViewById(R.id.bottom_nav);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
    }


    /**
     * The server sends Checkonline with a user id in args[0] and an Ack in args[1]; the ack is
     * answered with the signed-in id only when the ids match, otherwise it is never called.
     * Registered with on, so it stays attached for the socket's life.
     */
    void listenOnlineCheck() {
        socket.on("Checkonline", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload must be a String followed by an Ack; any other shape throws
                        // ClassCastException inside the UI-thread runnable.
                        String userId = (String) args[0];
                        //check online users
                        if (myUserId.equals(userId)) {
                            Ack ack = (Ack) args[1];
                            ack.call(myUserId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Third link of the count chain. The once listener is registered before the emit so the reply
     * cannot arrive before a handler exists, and it removes itself after one reply so reloads do
     * not stack handlers.
     */
    void loadFollowerCount() {

        socket.once("Count_follower", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast from Object to int unboxes an Integer; a reply carrying another
                        // number type throws ClassCastException and the chain stops here.
                        int followerCount = (int) args[0];
                        followerCountText.setText(String.valueOf(followerCount));
                        // Starts the next request only after this reply, so the counts are filled
                        // strictly one after another.
                        loadFollowingCount();
                    }
                });
            }
        });
        socket.emit("Countfollower", userId);
    }

    /**
     * Fourth link of the chain; its reply is what finally triggers the follow-state check.
     */
    void loadFollowingCount() {
        socket.once("Count_following", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int followingCount = (int) args[0];
                        followingCountText.setText(String.valueOf(followingCount));
                        checkFollowState();
                    }
                });
            }
        });
        socket.emit("Countfollowing", userId);
    }

    /**
     * First link of the count chain, started by the User_info reply. Order is posts, followers,
     * following, follow state; since each step waits for the previous reply, one missing reply
     * leaves every later step undone.
     */
    void loadPostCount() {
        socket.once("Count_posts", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int postCount = (int) args[0];
                        postCountText.setText(String.valueOf(postCount));
                        loadFollowerCount();
                    }
                });
            }
        });
        socket.emit("Countposts", userId);
    }

    /**
     * Last link of the chain. On the own profile the buttons are hidden, the counts become
     * clickable and the tabs are built at once; for another user the server is asked for the
     * relation first and the tabs are built inside its reply.
     */
    void checkFollowState() {
        if (myUserId.equals(userId)) {
            followButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            // The count views open the follower and following lists for userId, the profile being
            // shown.
            followerCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Nogram_profile.this, Nogram_followers.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                }
            });
            followingCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Nogram_profile.this, Nogram_following.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                }
            });

            // The owner always sees their own content, whatever the account's privacy setting.
            profilePrivacy = "0";
            setupTabIcons();
            setupViewPager();
            // Typing events are only relayed while the owner's profile is open.
            listenTyping();
        } else {
            // Other user's profile: everything below waits for the Check_follow reply.
            socket.once("Check_follow", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void run() {
                            JSONObject data = (JSONObject) args[0];
                            try {
                                followStatus = data.getString("checkfollow");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Already following: contents are shown and messaging is allowed
                            // regardless of the target's privacy setting.
                            if (followStatus.equals("true")) {
                                profilePrivacy = "0";
                                messageButton.setVisibility(View.VISIBLE);
                                messageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opening a chat closes this profile, so returning from
                                        // the chat does not land back here.
                                        Intent intent = new Intent(Nogram_profile.this, Nogram_chat.class);
                                        intent.putExtra("userid", userId);
                                        intent.putExtra("username", username);
                                        intent.putExtra("image", userImageUrl);
                                        intent.putExtra("profile", "other");
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                // Labelled unfollow on the border_card background, the same
                                // background the pending state uses.
                                followButton.setText(getResources().getString(R.string.unfollow));
                                followButton.setBackground(getResources().getDrawable(R.drawable.border_card));
                                followButton.setVisibility(View.VISIBLE);
                                followButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends viewer id then target id, then restarts the screen
                                        // without animation so the whole chain runs again and the
                                        // button reflects the new relation.
                                        socket.emit("Deletefollowing", myUserId, userId);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(getIntent());
                                        overridePendingTransition(0, 0);
                                    }
                                });
                                followerCountText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Nogram_profile.this, Nogram_followers.class);
                                        intent.putExtra("userid", userId);
                                        startActivity(intent);
                                    }
                                });
                                followingCountText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Nogram_profile.this, Nogram_following.class);
                                        intent.putExtra("userid", userId);
                                        startActivity(intent);
                                    }
                                });
                            } else if (followStatus.equals("pending")) {
                                // A public account ("0") shows its content and allows messaging
                                // even while the follow request is pending. Example: status
                                // "pending" with privacy "1" gives profilePrivacy "1", no message
                                // button, counts not clickable, and a pending button.
                                if (privacy.equals("0")) {
                                    profilePrivacy = "0";
                                    messageButton.setVisibility(View.VISIBLE);
                                    messageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_chat.class);
                                            // Only this branch also passes the viewer's id as the
                                            // "myuserid" extra.
                                            intent.putExtra("myuserid", myUserId);
                                            intent.putExtra("userid", userId);
                                            intent.putExtra("username", username);
                                            intent.putExtra("image", userImageUrl);
                                            intent.putExtra("profile", "other");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    followerCountText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_followers.class);
                                            intent.putExtra("userid", userId);
                                            startActivity(intent);
                                        }
                                    });
                                    followingCountText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_following.class);
                                            intent.putExtra("userid", userId);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Private and not yet accepted: content hidden, and the counts
                                    // keep no click handler.
                                    profilePrivacy = "1";
                                    messageButton.setVisibility(View.GONE);
                                }
                                // Tapping the pending button emits Deletefollow with viewer and
                                // target ids, then reloads the screen.
                                followButton.setText(getResources().getString(R.string.pending));
                                followButton.setBackground(getResources().getDrawable(R.drawable.border_card));
                                followButton.setVisibility(View.VISIBLE);
                                followButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        socket.emit("Deletefollow", myUserId, userId);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(getIntent());
                                        overridePendingTransition(0, 0);
                                    }
                                });
                            } else {
                                // Not following: the same privacy rule as the pending branch
                                // decides visibility and messaging.
                                if (privacy.equals("0")) {
                                    profilePrivacy = "0";
                                    messageButton.setVisibility(View.VISIBLE);
                                    messageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_chat.class);
                                            intent.putExtra("userid", userId);
                                            intent.putExtra("username", username);
                                            intent.putExtra("image", userImageUrl);
                                            intent.putExtra("profile", "other");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    followerCountText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_followers.class);
                                            intent.putExtra("userid", userId);
                                            startActivity(intent);
                                        }
                                    });
                                    followingCountText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Nogram_profile.this, Nogram_following.class);
                                            intent.putExtra("userid", userId);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    profilePrivacy = "1";
                                    messageButton.setVisibility(View.GONE);
                                }
                                // Labelled follow on the border_follow background; tapping emits
                                // Requestfollower and reloads the screen.
                                followButton.setText(getResources().getString(R.string.follow));
                                followButton.setBackground(getResources().getDrawable(R.drawable.border_follow));
                                followButton.setVisibility(View.VISIBLE);
                                followButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        socket.emit("Requestfollower", myUserId, userId);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(getIntent());
                                        overridePendingTransition(0, 0);
                                    }
                                });
                            }
                            // Runs only after the relation is known, so profilePrivacy is final
                            // when it is handed to the fragments.
                            setupTabIcons();
                            setupViewPager();
                        }
                    });
                }
            });
            // Emitted after the once listener is in place, with viewer id first and target id
            // second.
            socket.emit("Checkfollow", myUserId, userId);
        }
    }

    /**
     * Gives every tab present in the TabLayout at call time a custom view inflated from fonttab;
     * tabs added later are not covered.
     */
    void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabText = (TextView) LayoutInflater.from(Nogram_profile.this).inflate(R.layout.fonttab, null);
            Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(i))).setCustomView(tabText);
        }
    }

    void setupViewPager() {
        // Carries the profile fields and the shared socket to the tab fragments, which receive it
        // through EventBus rather than through the adapter.
        final Datamodel_user_event user_event=new Datamodel_user_event();
        user_event.setUserid(userId);
        user_event.setToken(token);
        user_event.setPrivacy(profilePrivacy);
        user_event.setName(name);
        user_event.setUnifield(uniField);
        user_event.setCity(city);
        user_event.setExpert(expert);
        user_event.setBio(bio);
        user_event.setSocket(socket);
        Adapter_nogram_fragment_profile adapter = new Adapter_nogram_fragment_profile(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        // Starts on the tab named by the "tab_id" extra.
        viewPager.setCurrentItem(Integer.parseInt(tabId));
        tabLayout.setupWithViewPager(viewPager);

        // Index 3 is dropped when viewing someone else; the owner keeps every tab and always gets
        // "0".
        if (!myUserId.equals(userId)) {
            tabLayout.removeTabAt(3);
        } else {
            profilePrivacy = "0";
        }
        // Set again because the own-profile branch just above may have changed profilePrivacy
        // after the first setPrivacy call.
        user_event.setPrivacy(profilePrivacy);
        // Reaches fragments that are already subscribed; the delayed post below covers those
        // created once the adapter builds its pages.
        EventBus.getDefault().post(user_event);

        // Keeps the selected tab following page swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        // The TabLayout's first child is the strip holding the tab views; when it is a
        // LinearLayout, a 2 by 1 pixel bar in colorPrimary is drawn between tabs, inset by 10
        // pixels at both ends.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // After 100 ms the adapter has had time to create its fragments, so selecting the tab and
        // posting again reach them. The tab named by tabId must still exist after the removal
        // above; on another user's profile "3" makes getTabAt return null and requireNonNull
        // throw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(tabLayout.getTabAt(Integer.parseInt(tabId))).select();
                EventBus.getDefault().post(user_event);
            }
        }, 100);
    }


    /**
     * Creates the socket on the first call and only reconnects it on later calls, so onCreate and
     * onResume can both call it.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options opt = new IO.Options();
                // forceNew gives this activity its own connection manager instead of a shared
                // cached one; reconnection gives up after 5 attempts.
                opt.forceNew = true;
                opt.reconnection = true;
                opt.reconnectionAttempts = 5;
                opt.secure = true;
                socket = IO.socket("https://socket.example:3000/", opt);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!socket.connected()) {
            socket.connect();
        }

    }

    /**
     * Relays Is_type events as local "typing" broadcasts: "true" becomes "ok" and anything else
     * "stop", with the typing user's id under "id".
     */
    void listenTyping() {
        socket.on("Is_type", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            // getString throws when a key is missing; the exception is caught and
                            // no broadcast is sent for that event.
                            String type = data.getString("type");
                            String typingUserId = data.getString("userid");
                            if (type.equals("true")) {
                                Intent intent = new Intent("typing");
                                intent.putExtra("type", "ok");
                                intent.putExtra("id", typingUserId);
                                LocalBroadcastManager.getInstance(Nogram_profile.this).sendBroadcast(intent);
                            } else {
                                Intent intent = new Intent("typing");
                                intent.putExtra("type", "stop");
                                intent.putExtra("id", typingUserId);
                                LocalBroadcastManager.getInstance(Nogram_profile.this).sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Group typing goes to the same "typing" receivers with the group id, which the group list
        // matches.
        socket.on("Is_typegroup", args -> runOnUiThread(() -> {
            JSONObject data = (JSONObject) args[0];
            Intent intent = new Intent("typing");
            // optString returns an empty string for a missing key, so an event without "type" is
            // relayed as "stop".
            intent.putExtra("type", data.optString("type").equals("true") ? "ok" : "stop");
            intent.putExtra("id", data.optString("groupid"));
            LocalBroadcastManager.getInstance(Nogram_profile.this).sendBroadcast(intent);
        }));
    }

    /**
     * Reads both ids, sets the bottom menu, announces the user online and requests the profile
     * data that starts the whole reply chain.
     */
    void loadUserInfo() {
        // Hawk has to be initialised before the reads below.
        Hawk.init(this).build();
        myUserId = Hawk.get("userid");
        String myToken = Hawk.get("usertoken");

        // The profile being shown; equal to myUserId means the signed-in user's own profile.
        userId = getIntent().getStringExtra("userid");

        // check user page of myUserid
        if (myUserId.equals(userId)) {
            bottomNav.getMenu().getItem(0).setChecked(true);
        } else {
            // On someone else's profile item 0 is made non-checkable before the setChecked call
            // below.
            bottomNav.getMenu().getItem(0).setCheckable(false);
        }
        bottomNav.getMenu().getItem(0).setChecked(true);

        // Announces the signed-in user online before any profile data is requested.
        socket.emit("Online", myUserId);
        // Registered before the Userinfo emit so the reply cannot be missed.
        socket.once("User_info", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            username = data.getString("username");
                            token = data.getString("token");
                            userImageUrl = data.getString("image");
                            privacy = data.getString("privacy");
                            // replace removes every occurrence of the text "null", so a field sent
                            // as the string "null" is shown empty.
                            name = data.getString("name").replace("null", "");
                            uniField = data.getString("uni_field").replace("null", "");
                            city = data.getString("city").replace("null", "");
                            expert = data.getString("expert").replace("null", "");
                            bio = data.getString("biography").replace("null", "");
                            nameText.setText(name);
                            expertText.setText(expert);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        usernameText.setText(username);

                        // Falls back to the bundled user image when the image field is null or the
                        // text "null".
                        if (userImageUrl != null && !userImageUrl.equals("null")) {
                            Glide.with(getApplicationContext()).load(userImageUrl).into(userImage);

                        } else {
                            userImage.setImageResource(R.mipmap.user);
                        }


                        // Starts the count chain only once the profile data is in place.
                        loadPostCount();
                    }
                });
            }
        });
        socket.emit("Userinfo", userId);
    }


    /**
     * On the own profile, back tells the server the user left, opens MainActivity and closes the
     * socket for good; on another profile it only drops the connection and goes back normally.
     */
    @Override
    public void onBackPressed() {
        if (myUserId.equals(userId)) {
            // Emitted before disconnecting so the message still goes out on the open connection.
            socket.emit("Disconnect", myUserId);
            startActivity(new Intent(this, MainActivity.class));
            socket.disconnect();
            socket.close();
            super.finish();

        } else {
            socket.disconnect();
            super.onBackPressed();
        }

    }

    /**
     * The order matters: the views must be bound and the socket created before loadUserInfo, which
     * emits and registers listeners straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_profile);

        bindViews();
        connectSocket();
        loadUserInfo();
        listenOnlineCheck();
        //receiver for check internet
        new Check_internet(Nogram_profile.this);

        //load bottom menu
        new Bottom_menu(this, bottomNav, bottomBadge, drawerBadge);
        //load main menu
        new Main_Menu(this, toolbar, drawerLayout, navView);

        // Read after loadUserInfo, but every reply handler runs later through runOnUiThread, after
        // onCreate has returned, so tabId is set before setupViewPager uses it.
        tabId = getIntent().getStringExtra("tab_id");

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Nogram_profile.this, Nogram_search.class);
                startActivity(intent);
            }
        });

        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Nogram_profile.this, Nogram_contactlist.class);
                startActivity(intent);

            }
        });

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens Upload_img, marked with "activity" set to "nogram",
                // and closes this profile.
                Intent intent = new Intent(Nogram_profile.this, Upload_img.class);
                intent.putExtra("activity","nogram");
                startActivity(intent);
                finish();
            }
        });

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws.
        innerReceiver = new InnerRecevier();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, intentFilter);

        disconnected = false;
    }


    /**
     * Same split as back: the owner's session is announced as ended and the socket closed, while
     * another user's profile only disconnects.
     */
    @Override
    public void onDestroy() {

        if (myUserId.equals(userId)) {
            socket.emit("Disconnect", myUserId);
            socket.disconnect();
            socket.close();
        } else {
            socket.disconnect();
        }
        unregisterReceiver(innerReceiver);
        super.onDestroy();
    }

    /**
     * On "fragment_ref" equal to "ok" it stores the new "tab_id" and restarts the screen without
     * animation; any other value is ignored.
     */
    public BroadcastReceiver refresh_fragment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String refresh = intent.getStringExtra("fragment_ref");
            if (refresh.equals("ok")) {
                tabId = intent.getStringExtra("tab_id");
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reconnects a socket dropped by the home-key handler or the network, before the activity
        // returns to the foreground.
        connectSocket();
        super.onResume();
    }

    // ------------------------------- receiver for check internet -------------------------------------

    class checkbroadcast extends BroadcastReceiver {
        /**
         * Profile screen whose disconnected flag this receiver reads and sets and which it
         * restarts.
         */
        Nogram_profile activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, and that case counts as
            // disconnected.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean isconnected = activeNetInfo != null && activeNetInfo.isConnected();

            if (isconnected) {
                // Reloads only after a drop has been recorded, so a connected broadcast without an
                // earlier loss does nothing.
                if (activity.disconnected) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(activity.getIntent());
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                activity.disconnected = true;
            }
        }
    }

    // ------------------------------- receiver for system dialogs -------------------------------------

    class InnerRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Home key: the server is told the user left and the socket is dropped; onResume
            // reconnects when the screen returns.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                final String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only the "homekey" reason is handled; other dialog-closing reasons are
                    // ignored.
                    if (reason.equals("homekey")) {
                        // Guarded by connected so a second home press does not send Disconnect
                        // again on a closed socket.
                        if (socket.connected()) {
                            socket.emit("Disconnect", myUserId);
                            socket.disconnect();
                            // Cleared here so the connectivity receiver does not read this
                            // deliberate disconnect as a network loss and reload the screen.
                            disconnected = false;
                        }

                    }
                }
            }
        }
    }
}

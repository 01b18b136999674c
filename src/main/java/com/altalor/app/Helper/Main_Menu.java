/*
 * Drives a navigation drawer that several activities share. The constructor records the host
 * activity's simple class name, sets up the menu and header from stored login data, and starts a
 * background fetch of the share text. Login state comes from the "token" entry in the "info"
 * shared preferences, while the header details come from Hawk storage; logout clears both. A menu
 * selection either starts another activity and finishes the current one, or only closes the drawer
 * when the target is already the host, matched by simple class name. The context passed in must be
 * an Activity, because several paths cast it to one.
 */
package com.altalor.app.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.About_us;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Custom_font.CustomTypefaceSpan;
import com.altalor.app.Form.Contact_us;
import com.altalor.app.Form.Send_article;
import com.altalor.app.Form.Send_video;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;
import com.altalor.app.Shop.Shop_orderlist;
import com.altalor.app.User.Login;
import com.altalor.app.User.Upload_img;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own drawer item listener, so setupDrawer registers this instance and
 * onNavigationItemSelected receives every tap.
 */
public class Main_Menu implements Base_url, NavigationView.OnNavigationItemSelectedListener {

    // instance for general use
    Toolbar toolbar;
    Context context;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    String shareTitle, shareContent, userId;
    /**
     * Holds the host's simple class name, for example "Userinfo". The switch compares it with
     * string literals, so renaming an activity class changes which branch is taken.
     */
    String activityName; // this string is used for check current activity
    /**
     * Static, so it is loaded once per process and shared by every instance; see
     * getIranianSansFont.
     */
    private static Typeface iranianSansFont;

    /**
     * constructor method
     * param context  : the context of the app
     * param toolbar  : the toolbar of the app
     * param drawer   : the drawer of the app
     * param navigationView : the navigationView of the app
     */
    public Main_Menu(Context context, Toolbar toolbar, DrawerLayout drawer, NavigationView navigationView) {

        // This is set before setupDrawer runs because the listener registered there relies on it
        // to tell which screen hosts the drawer.
        this.activityName = context.getClass().getSimpleName();
        this.context = context;
        this.toolbar = toolbar;
        this.drawerLayout = drawer;
        this.navigationView = navigationView;

        // setupDrawer needs all four fields set first. fetchShareInfo only queues a request, and
        // shareTitle and shareContent stay null until its response arrives.
        setupDrawer();
        fetchShareInfo();
    }

    /**
     * method to apply font on menu items
     * @param item: the item which you want to change font
     */
    private void applyFontToMenuItem(MenuItem item) {
        SpannableString newTitle = new SpannableString(item.getTitle());
        // The span runs from 0 to the title length, so the whole title takes the font;
        // INCLUSIVE_INCLUSIVE extends it to text inserted at either end.
        newTitle.setSpan(new CustomTypefaceSpan(context, "", getIranianSansFont(context)), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(newTitle);
    }

    /**
     * method to get the shared menu font, loading it once from the assets
     * @param context : the context of the app
     */
    public static Typeface getIranianSansFont(Context context) {
        // Lazy load. The first caller's context reads the asset, and later calls return the same
        // Typeface whatever context they pass.
        if (iranianSansFont == null) {
            iranianSansFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb(FaNum).ttf");
        }
        return iranianSansFont;
    }

    /**
     * Method to check whether an app is installed or not
     *
     * param packagename : the package name of app which we check this app exists or not
     */
    public static boolean isAppAvailable(Context context, String packagename){
        PackageManager pm = context.getPackageManager();
        try
        {
            // Only success or failure matters and the returned info is discarded; an unknown
            // package throws NameNotFoundException, which becomes false.
            pm.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    //method for get share title and content
    void fetchShareInfo(){

        //Requesting to server
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://share-host.example/app/share.php", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Only the first object in the array is read. An empty array or a missing key
                    // throws JSONException, which is printed and leaves the fields as they were.
                    JSONObject jsonObject = response.getJSONObject(0);
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the share fields keep their previous values, null on
            // a fresh instance.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Uses a 10000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued on the shared instance that Request_volly returns, and the
        // response listener runs later.
        Request_volly.getinstans(context).add(request); /*   adding the request into the queue  */

    }

    //method for logout
    void logout(){

        // Clearing the whole "info" file removes "token", the key that setupDrawer and the menu
        // branches test to decide whether the user is logged in.
        SharedPreferences.Editor editor = context.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
        editor.clear();    //removing the token from the sharedpreferences
        editor.apply();


        // Hawk is initialised before deleteAll, which wipes the header values that setupDrawer
        // reads.
        Hawk.init(context).build();
        Hawk.deleteAll();


        // Cancels notifications posted with the fixed ids 101 through 107.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(101);
        manager.cancel(102);
        manager.cancel(103);
        manager.cancel(104);
        manager.cancel(105);
        manager.cancel(106);
        manager.cancel(107);

        // Starts MainActivity and finishes the current screen; FLAG_ACTIVITY_NEW_TASK allows
        // starting from a context that is not an Activity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        ((Activity) context).finish();
    }

    void setupDrawer()
    {
        // Without this registration, taps on drawer items would never reach
        // onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(Main_Menu.this);

        Menu menu = navigationView.getMenu();

        // menu_panel is one item with two roles: the control panel when logged in, and
        // login/sign-up otherwise.
        MenuItem menuPanel = menu.findItem(R.id.menu_panel);

        MenuItem menuLogout = menu.findItem(R.id.logout);

        // check user login
        SharedPreferences bearertoken = context.getSharedPreferences("info",Context.MODE_PRIVATE);
        String token = bearertoken.getString("token", null);

        // Any non-null token counts as logged in, including an empty string.
        if(token!=null)
        {
            menuPanel.setTitle(context.getResources().getString(R.string.control_panel));
        }
        else {
            //show btn login and register
            menuPanel.setTitle(context.getResources().getString(R.string.login_signup));
            // hide btn logout
            menuLogout.setVisible(false);

        }
        // Fonts are applied after the titles are set, because applyFontToMenuItem wraps the
        // current title; setting a title later would drop the span.
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i));
        }

        // fill the header with the stored user info
        Hawk.init(context).build();
        // The header checks Hawk's "usertoken", not the preferences token, so the menu and the
        // header follow two separate stores.
        String Utoken = Hawk.get("usertoken");
        String Umobile = Hawk.get("usermobile");
        String Uname = Hawk.get("username");
        String Uimage = Hawk.get("userimage");
        // Kept in a field so the menu_nogram branch can pass it as the "userid" extra.
        userId = Hawk.get("userid");

        // Assumes the navigation view has at least one header view.
        View header = navigationView.getHeaderView(0);

        final ImageView ivuser = (ImageView) header.findViewById(R.id.ivMenuUserProfilePhoto);

        final TextView textname = (TextView) header.findViewById(R.id.nameprofile);


        if(Utoken != null)
        {
            // Stored values are compared with the text "null" as well as Java null. A name stored
            // as "null" falls back to the mobile number.
            if(Uname.equals("null"))
            {
                textname.setText(Umobile);
            }
            else{
                textname.setText(Uname);
            }

            if(Uimage==null || Uimage.equals("null")){
                ivuser.setImageResource(R.mipmap.user);
            }
            else{
                // Glide loads the image from the stored address asynchronously into the header
                // view.
                Glide.with(context).load(Uimage).into(ivuser);
            }

            // change user image
            ivuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //go to upload user images
                    Intent intent = new Intent(context, Upload_img.class);
                    // Tells Upload_img the caller through the "activity" extra; the current screen
                    // is then finished.
                    intent.putExtra("activity","userinfo");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
            });

        }
        else{

            ivuser.setImageResource(R.mipmap.user);
            // Logged-out users see only the default picture, with the name view removed from the
            // layout.
            textname.setVisibility(View.GONE);

        }

        // The toggle links the toolbar icon to the drawer. addDrawerListener lets it follow drawer
        // slides, and syncState sets its initial open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle((Activity) context, drawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


    }

    /**
     * Suppresses the lint warning about switching on resource ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case R.id.logout:
                logout();
                break;
            case R.id.menu_home:
                // Branches compare the host name with the target class name so an activity does
                // not restart itself; a match only closes the drawer.
                if(!activityName.equals("MainActivity")){
                    intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
                else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.menu_panel:
                // check that user is logined or not
                SharedPreferences bearertoken1 = context.getSharedPreferences("info",Context.MODE_PRIVATE);
                String token1 = bearertoken1.getString("token", null);

                // The token is read again at tap time, so a logout elsewhere since the drawer was
                // built is respected.
                if(token1!=null){
                    // if this activity is not equal to current active activity then this instruction run
                    if(!activityName.equals("Userinfo")){
                        // go to user control panel
                        intent = new Intent(context,Userinfo.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        ((Activity) context).finish();
                    }
                    else {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }
                else{
                    // Login is started without finishing the host, so the current screen stays on
                    // the back stack beneath it.
                    if(!activityName.equals("Login")){
                        Intent loginintent = new Intent(context, Login.class);
                        loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginintent);
                    }
                }

                break;

            case R.id.menu_orders:
                // check that user is logined or not
                SharedPreferences bearertoken3 = context.getSharedPreferences("info",Context.MODE_PRIVATE);
                String token3 = bearertoken3.getString("token", null);

                if(token3!=null){
                    if(!activityName.equals("Shop_orderlist")){
                        // go to user Shop order list
                        intent = new Intent(context,Shop_orderlist.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        ((Activity) context).finish();
                    }
                    else {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }
                else{
                    if(!activityName.equals("Login")){
                        Intent orderintent = new Intent(context, Login.class);
                        orderintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(orderintent);
                    }

                }

                break;
            case R.id.menu_nogram:
                // check that user is logined or not
                SharedPreferences bearertoken4 = context.getSharedPreferences("info",Context.MODE_PRIVATE);
                String token4 = bearertoken4.getString("token", null);

                if(token4 != null)
                {
                    if(!activityName.equals("Nogram_profile")) {
                        intent = new Intent(context, Nogram_profile.class);
                        // Passes the Hawk user id and the fixed tab_id "3" as string extras.
                        intent.putExtra("userid",userId);
                        intent.putExtra("tab_id","3");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                       ((Activity) context).finish();
                    }
                    else {
                        drawerLayout.closeDrawer(Gravity.START);
                    }

                }
                else{
                    if(!activityName.equals("Login")){
                        Intent nogramintent = new Intent(context, Login.class);
                        nogramintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(nogramintent);
                    }
                }

                break;
            case R.id.menu_video:
                if(!activityName.equals("Send_video")) {
                    intent = new Intent(context, Send_video.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
                break;
            case R.id.menu_article:
                if(!activityName.equals("Send_article")) {
                    intent = new Intent(context, Send_article.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
                break;
            case R.id.menu_about:
                if(!activityName.equals("About_us")) {
                    intent = new Intent(context, About_us.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
                break;
            case R.id.menu_contact:
                if(!activityName.equals("Contact_us")) {
                    intent = new Intent(context, Contact_us.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
                break;
            case R.id.menu_shareapp:
                // Builds plain-text share content from the fetched title and content, each
                // followed by blank lines, and shows it through a chooser.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,shareTitle+"\n\n"+shareContent+"\n\n");

                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.sharing_by)));

                break;
        }

        // Runs after every branch, including those that already closed the drawer or finished the
        // activity.
        drawerLayout.closeDrawer(Gravity.START);

        // Returning true marks the item as handled and shows it as selected.
        return true;
    }

}

/*
 * Wires a BottomNavigationView for whichever screen constructs it and draws count badges on two of
 * its items. The constructor installs the item listener first. Then, only when a connected network
 * is reported, it sends two Volley GET requests for the user id stored in Hawk: one for a cart
 * count shown on menu position 3, and one for a club count on position 4. Selecting an item opens
 * the matching screen, or Login when no token is stored, and finishes the current one, unless that
 * screen is already showing. All of its work goes through the passed context rather than through
 * its own activity state.
 */
package com.altalor.app.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Nogram_images;
import com.altalor.app.Nogram.Nogram_notif;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_cart;
import com.altalor.app.Shop.Shop_cart;
import com.altalor.app.User.Login;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bottom_menu extends AppCompatActivity implements Base_url {

    /**
     * Must be an Activity, because navigation casts it to finish the current screen.
     */
    Context context;
    /**
     * The badges passed in are replaced by new BadgeView objects when each count response arrives.
     */
    BadgeView clubBadge;
    BadgeView cartBadge;
    BottomNavigationView navigationView;

    public Bottom_menu(Context context, BottomNavigationView navigationView,BadgeView cartBadge, BadgeView clubBadge) {
        this.context = context;
        this.navigationView = navigationView;
        this.cartBadge = cartBadge;
        this.clubBadge = clubBadge;
        // The listener is attached before any network check, so navigation works even when
        // offline.
        setupNavigation();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when there is no network. Both counts are then
        // skipped and are not requested again later by this object.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            loadCartCount();
            loadClubCount();
        }

    }

    void loadCartCount() {
        Hawk.init(context).build();
        // If no user id is stored, Hawk returns null and string concatenation puts the text "null"
        // into the query.
        final String userid = Hawk.get("userid");

        String loadUrl = "https://appserver.example/app/profile/getcount.php?user=" + userid;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, loadUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Datamodel_shop_cart datamodel_shop_cart = new Datamodel_shop_cart();

                // Only the first array element is read. An empty array leaves the badge untouched.
                if (response.length() > 0) {
                    try {
                        JSONObject info_object = response.getJSONObject(0);
                        datamodel_shop_cart.setTotal_count(info_object.getString("count"));
                        // The cast relies on the navigation view's first child being its menu
                        // view; child 3 is the fourth item.
                        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
                        View v = bottomNavigationMenuView.getChildAt(3);
                        cartBadge = new BadgeView(context);
                        cartBadge.setTargetView(v);
                        cartBadge.setBadgeGravity(Gravity.CENTER);
                        cartBadge.setBadgeMargin(0, 10, 10, 0);
                        // A JSON null comes back from getString as the text "null", which removes
                        // the badge. Otherwise the text is parsed, so "3" shows a badge of 3.
                        if (!datamodel_shop_cart.getTotal_count().equals("null")) {
                            cartBadge.setBadgeCount(Integer.parseInt(datamodel_shop_cart.getTotal_count()));
                        } else {
                            cartBadge.removeBadge();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Each request times out after 10 seconds and is retried once with the default backoff.
        // Errors are ignored and leave the badge as it was.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
    }

    void loadClubCount() {

        Hawk.init(context).build();
        final String userid = Hawk.get("userid");
        String url = "https://appserver.example/app/club/getcounts.php?userid=" + userid;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body must be a plain integer, surrounding whitespace aside; anything else
                // leaves the badge as it was.
                int count;
                try {
                    count = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
                // Child 4 is the fifth menu item, so the menu needs at least five entries.
                View v = bottomNavigationMenuView.getChildAt(4);

                clubBadge = new BadgeView(context);
                clubBadge.setTargetView(v);
                clubBadge.setBadgeGravity(Gravity.CENTER);
                clubBadge.setBadgeMargin(0, 10, 10, 0);

                // A count of zero or below removes the badge; for example, a body of " 5\n" trims
                // to 5 and shows 5.
                if (count > 0) {
                    clubBadge.setBadgeCount(count);
                } else {
                    clubBadge.removeBadge();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(stringRequest);

    }

    void setupNavigation() {

        // The current screen is found by its simple class name, so the checks below match only
        // exact names such as "MainActivity".
        String aclass = context.getClass().getSimpleName();

        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // A stored token in the "info" preferences means logged in; the user id comes
                // separately from Hawk.
                SharedPreferences preferencesss = context.getSharedPreferences("info", MODE_PRIVATE);
                String tokenss = preferencesss.getString("token", null);
                Hawk.init(context).build();
                String userid = Hawk.get("userid");
                Intent intent;

                switch (item.getItemId()) {
                    case R.id.item_home:
                        // Home skips the restart when already on MainActivity but still returns
                        // true, so the item shows as selected.
                        if (!aclass.equals("MainActivity")) {
                            intent = new Intent(context, MainActivity.class);
                            // Each switch starts the new screen with FLAG_ACTIVITY_NEW_TASK and
                            // then finishes the current one, so Back does not return to it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                        return true;
                    case R.id.item_gallery:
                        // Without a token the gated items all lead to Login, and do nothing when
                        // Login is already showing.
                        if (tokenss != null) {
                            if (aclass.equals("Nogram_images")) {
                                return true;
                            }
                            intent = new Intent(context, Nogram_images.class);
                        } else {
                            if (aclass.equals("Login")) {
                                return true;
                            }
                            intent = new Intent(context, Login.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        return true;
                    case R.id.item_notif:
                        if (tokenss != null) {
                            if (aclass.equals("Nogram_notif")) {
                                return true;
                            }
                            intent = new Intent(context, Nogram_notif.class);
                            // The tab index travels as the string "2", not as an int.
                            intent.putExtra("tab_id", "2");

                        } else {
                            if (aclass.equals("Login")) {
                                return true;
                            }
                            intent = new Intent(context, Login.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        return true;
                    case R.id.item_user:
                        if (tokenss != null) {
                            if (aclass.equals("Nogram_profile")) {
                                return true;
                            }
                            intent = new Intent(context, Nogram_profile.class);
                            // userid may be null if nothing is stored in Hawk; "3" is passed as
                            // the profile tab index.
                            intent.putExtra("userid", userid);
                            intent.putExtra("tab_id", "3");
                        } else {
                            if (aclass.equals("Login")) {
                                return true;
                            }
                            intent = new Intent(context, Login.class);
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        return true;
                    case R.id.item_cart:
                        if (tokenss != null) {
                            if (aclass.equals("Shop_cart")) {
                                return true;
                            }
                            intent = new Intent(context, Shop_cart.class);
                        } else {
                            if (aclass.equals("Login")) {
                                return true;
                            }
                            intent = new Intent(context, Login.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        return true;
                    // Returning false for unknown items leaves them unselected in the bar.
                    default:
                        return false;
                }
            }
        });

    }

}

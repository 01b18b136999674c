/*
 * An activity that shows the stored user's cart. It reads the user id from Hawk and loads the cart
 * items through Api_shop_cart into a RecyclerView. Separate GET requests fetch the cart total and
 * the item count. The price response decides whether the order bar or the empty-cart prompt is
 * visible. Tapping the order bar forwards the shown total and two extras from the launching intent
 * to Shop_checkout. Deleting an item reloads price and count, then restarts the activity without
 * animation so the list is fetched again.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_cart;
import com.altalor.app.Shop.Api.Api_shop_cart;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_cart;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_cart extends AppCompatActivity implements Base_url {

    Api_shop_cart shoplistcart;
    RecyclerView recyclerView;
    Adapter_shop_cart adapter_shop_cart;
    RelativeLayout rl_Order;
    ProgressWheel progress;
    TextView total_price, empty_cart;
    Button btn_products;
    BottomNavigationView bottomNavigationView;
    /**
     * Both badges are passed to Bottom_menu before anything in this class assigns them.
     * loadCartcount later stores a newly created BadgeView in cartbadge.
     */
    BadgeView cartbadge, checkoutbadge;
    /**
     * Holds the launching intent so the order click handler can read its downloadable and on_sale
     * extras.
     */
    Intent intent;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_cart);

        // Must run before loadCartprice and the code below, because their callbacks and calls use
        // the views found here.
        binedview();


        // Only starts the request. The views it changes are reset to hidden further down, and the
        // response decides what becomes visible again.
        loadCartprice();

        Bottom_menu bottom_menu = new Bottom_menu(this, bottomNavigationView, cartbadge, checkoutbadge);
        Check_internet check_internet = new Check_internet(this);

        intent = getIntent();

        // The empty-cart text, its button and the order bar all start hidden. The price response
        // then reveals either the order bar or the empty-cart pair.
        empty_cart.setVisibility(View.GONE);
        btn_products.setVisibility(View.GONE);
        rl_Order.setVisibility(View.GONE);
        // Hawk has to be built before Hawk.get. The same init is repeated in each loader method.
        Hawk.init(getApplicationContext()).build();
        String userid = Hawk.get("userid");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shoplistcart = new Api_shop_cart(this, progress);
        // The callback receives the cart items and installs a fresh layout manager and adapter for
        // them.
        shoplistcart.server_product(new Api_shop_cart.Getlist() {
            @Override
            public void Listcart(List<Datamodel_shop_cart> obj) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // The adapter calls delete_product after an item is removed, so the total, badge
                // and list are refreshed.
                adapter_shop_cart = new Adapter_shop_cart(getApplicationContext(), obj, new Adapter_shop_cart.Get_delete() {
                    @Override
                    public void delete_product() {
                        loadCartprice();
                        loadCartcount();


                        // restart the activity without animation to refresh the cart
                        Intent intent = getIntent();
                        // Suppressing the transitions around both finish and startActivity,
                        // together with FLAG_ACTIVITY_NO_ANIMATION, makes the restart look like an
                        // in-place refresh. The price and count requests queued just above still
                        // deliver to this instance's views.
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);

                    }
                });
                recyclerView.setAdapter(adapter_shop_cart);
            }
        }, userid);

        rl_Order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Shop_cart.this, Shop_checkout.class);
                // The visible total text is passed as the price. The bar is shown only when the
                // server price was not "null", so this is the server's value as sent.
                intent1.putExtra("price", total_price.getText().toString());
                // downloadable and on_sale are copied unchanged from the intent that opened the
                // cart. They are null if that intent lacked them.
                intent1.putExtra("downloadable", intent.getStringExtra("downloadable"));
                intent1.putExtra("on_sale", intent.getStringExtra("on_sale"));
                startActivity(intent1);
            }
        });
    }

    void binedview() {
        imageView = findViewById(R.id.iconback);
        TextView textView = findViewById(R.id.title_cart);
        total_price = findViewById(R.id.total_price);
        empty_cart = findViewById(R.id.empty_cart);
        btn_products = findViewById(R.id.btn_products);
        progress = findViewById(R.id.progress_cart);
        recyclerView = findViewById(R.id.recyclercart);
        RelativeLayout price_layer = findViewById(R.id.price_layer);
        rl_Order = findViewById(R.id.order);
        bottomNavigationView = findViewById(R.id.bottom_nav);
    }

    /**
     * Called only after a delete. It reads "count" from the first array element and puts a new
     * badge on the fourth bottom-navigation item. For example, "3" shows 3, while the literal text
     * "null" clears the badge.
     */
    void loadCartcount() {
        Hawk.init(getApplicationContext()).build();
        String user_id = Hawk.get("userid");

        String url = "https://shop.example/app/profile/getcount.php?user=" + user_id;
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                Datamodel_shop_cart model_shop_cart = new Datamodel_shop_cart();
                // An empty array leaves the current badge untouched.
                if (jsonArray.length() > 0) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        model_shop_cart.setTotal_count(jsonObject.getString("count"));
                        // badge on the cart item of the bottom navigation
                        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                        // Index 3 is the fourth menu item, the same item onResume marks as
                        // checked.
                        View v = bottomNavigationMenuView.getChildAt(3);
                        // A new BadgeView is created on every response and replaces the reference
                        // held in cartbadge.
                        cartbadge = new BadgeView(getApplicationContext());
                        cartbadge.setTargetView(v);
                        cartbadge.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        cartbadge.setBadgeMargin(0, 10, 10, 0);
                        // The server reports an empty count as the string "null", so it is
                        // compared as text rather than as JSON null.
                        if (!model_shop_cart.getTotal_count().equals("null")) {
                            cartbadge.setBadgeCount(Integer.parseInt(model_shop_cart.getTotal_count()));
                        } else {
                            cartbadge.setText("0");
                            cartbadge.removeBadge();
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
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsObjRequest);
    }

    /**
     * Reads "price" from the first array element and shows it along with the order bar. If the
     * price is the string "null", it shows "0", reveals the empty-cart text and the button to the
     * categories, and hides the order bar again.
     */
    void loadCartprice() {
        Hawk.init(getApplicationContext()).build();
        String user_id = Hawk.get("userid");

        String url = "https://shop.example/app/profile/getprice.php?user=" + user_id;
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                JSONObject jsonObject = null;
                try {
                    // An empty array makes getJSONObject(0) throw. The exception is caught below,
                    // so the initial hidden state remains.
                    jsonObject = response.getJSONObject(0);
                    total_price.setText(jsonObject.getString("price"));

                    rl_Order.setVisibility(View.VISIBLE);

                    if (jsonObject.getString("price").equals("null")) {
                        total_price.setText("0");
                        empty_cart.setVisibility(View.VISIBLE);
                        btn_products.setVisibility(View.VISIBLE);
                        btn_products.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Shop_cart.this, Shop_category.class);
                                startActivity(intent);
                                // Finishing here means going back from the category screen does
                                // not return to the empty cart.
                                finish();
                            }
                        });
                        rl_Order.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }, new Response.ErrorListener() {
            // Errors are ignored, so the price views keep whatever state they had, hidden on first
            // load.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsObjRequest);
    }

    @Override
    protected void onResume() {
        // Marks the cart item as selected every time the activity resumes, including when
        // returning from other screens.
        bottomNavigationView.getMenu().getItem(3).setChecked(true);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        super.finish();
    }

}

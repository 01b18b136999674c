/*
 * Shows the result of a customer's order and marks that order as completed on the shop server.
 * onCreate hides the transaction, status, error and download views, then fetches the customer's
 * orders using the user id stored in Hawk. Only the first order in the returned array is used. Its
 * id, date and shipping total fill the screen; a PUT request then sets its status to completed,
 * and one GET request is sent per line item. The back button, the back icon and the order-list
 * button each start another activity and finish this one.
 */
package com.altalor.app.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_free_order extends AppCompatActivity implements Base_url {
    /**
     * Log tag for a failed order fetch; the PUT and the per-item requests never log anything.
     */
    private static final String Tag_server = "server_error";
    TextView id_order, txt_date, txt_price, txt_status;
    ImageView iconback, img_ok, img_error;
    Button btn_orderlist, btn_download;
    RelativeLayout layer_tranc, layer_date, layer_price;
    BottomNavigationView bottomNavigationView;
    BadgeView badgeView1, badgeView2;
    /**
     * Body of the completion PUT. It is filled inside the order-fetch listener and read by
     * jsonObjectRequest2, so it must be populated before that request is queued.
     */
    JSONObject object = new JSONObject();
    
    /**
     * Instead of popping the back stack, this starts MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Shop_free_order.this, MainActivity.class);
        startActivity(intent);
        super.finish();
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_finish_order);
        
        id_order = (TextView) findViewById(R.id.id_order);
        TextView txt_tranc = (TextView) findViewById(R.id.txt_tranc);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_status = (TextView) findViewById(R.id.txt_status);
        iconback = (ImageView) findViewById(R.id.iconback);
        img_ok = (ImageView) findViewById(R.id.img_ok);
        img_error = (ImageView) findViewById(R.id.img_error);
        btn_orderlist = (Button) findViewById(R.id.btn_orderlist);
        btn_download = (Button) findViewById(R.id.btn_download);
        layer_tranc = (RelativeLayout) findViewById(R.id.layer_tranc);
        layer_date = (RelativeLayout) findViewById(R.id.layer_date);
        layer_price = (RelativeLayout) findViewById(R.id.layer_price);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_nav);
        
        // Also wires the navigation bar. badgeView1 and badgeView2 are passed as they are, since
        // this class never assigns them.
        new Bottom_menu(Shop_free_order.this, bottomNavigationView, badgeView1, badgeView2);
        //-----------------------------------------CHEK NET----------------------------------------------------------------
        new Check_internet(this);
        
        // These views stay hidden until the fetch succeeds. If the request fails, or the response
        // has no usable order, they remain hidden and img_ok keeps its layout default.
        layer_tranc.setVisibility(View.GONE);
        txt_status.setVisibility(View.GONE);
        img_error.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        
        // Hawk has to be initialised before Hawk.get reads "userid". If no id is stored, the cast
        // null is concatenated as the text "null".
        Hawk.init(getApplicationContext()).build();
        String url = "https://shop.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&customer=" + (String) Hawk.get("userid");
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {
                try {
                    // Only index 0 is read. An empty array throws here and lands in the outer
                    // catch, so nothing on screen changes and no follow-up requests are sent.
                    JSONObject item = response.getJSONObject(0);
                    String id = item.getString("id");
                    String totalship = item.getString("shipping_total");
                     // This is a plain string comparison, so only the exact text "0" shows the
                     // download button. A value such as "0.00" leaves it hidden.
                     if (totalship.equals("0")) {
                        btn_download.setVisibility(View.VISIBLE);
                        btn_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Intent intent = new Intent(Shop_free_order.this, Shop_downloads.class);
                                startActivity(intent);
                                Shop_free_order.this.finish();
                            }
                        });
                    }
                    String datecreated = item.getString("date_created");
                    // org.json's getString returns the text "null" for a JSON null. In that case
                    // the whole display-and-complete block is skipped, but the line-item loop
                    // below still runs.
                    if (!datecreated.equals("null")) {
                        // The offsets assume a 19-character timestamp. With that length, p is
                        // index 0–3, y is 5–6, m is 8–9, h is 11–12, d is 14–15 and s is 17–18. A
                        // longer value, such as one with a zone suffix, shifts every end index and
                        // makes parseInt throw.
                        String p = datecreated.substring(0, 4);
                        String y = datecreated.substring(5, datecreated.length() - 12);
                        String m = datecreated.substring(8, datecreated.length() - 9);
                        String h = datecreated.substring(11, datecreated.length() - 6);
                        String d = datecreated.substring(14, datecreated.length() - 3);
                        String s = datecreated.substring(17, datecreated.length());
                        
                        DateConverter j = new DateConverter();
                        // p, y and m are passed in that order. The converted
                        // getYear/getMonth/getDay values are appended after the time part from the
                        // server string.
                        j.gregorianToPersian(Integer.parseInt(p), Integer.parseInt(y), Integer.parseInt(m));
                        
                        String date = h + ":" + d + ":" + s + "  -  " + j.getYear() + "/" + j.getMonth() + "/" + j.getDay();
                        layer_tranc.setVisibility(View.GONE);
                        txt_status.setVisibility(View.GONE);
                        layer_date.setVisibility(View.VISIBLE);
                        layer_price.setVisibility(View.VISIBLE);
                        img_ok.setVisibility(View.VISIBLE);
                        
                        btn_orderlist.setText(getResources().getString(R.string.view_orders));
                        id_order.setText("شماره سفارش: " + id + "#");
                        // The price is always shown as 0, whatever totals the order carries.
                        txt_price.setText("0");
                        txt_date.setText(date);
                        
                        // Mark the order as completed on the server
                        java.util.Date now = new java.util.Date();
                        // The paid timestamp uses the device's default time zone and locale, in
                        // the same T-separated shape as the server's dates.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                        String paid = dateFormat.format(now) + "T" + timeFormat.format(now);
                        // This single metadata entry becomes the one-element meta_data array sent
                        // with the status change.
                        final JSONObject meta_data = new JSONObject();
                        try {
                            meta_data.put("key", "is_vat_exempt");
                            meta_data.put("value", "no");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayList<JSONObject> list = new ArrayList<>();
                        list.add(meta_data);
                        JSONArray sub_data = new JSONArray(list);
                        try {
                            // The JSONException catches only print the stack trace. If a put
                            // fails, the PUT below is still sent with whatever keys were set.
                            object.put("status", "completed");
                            object.put("date_paid", paid);
                            object.put("meta_data", sub_data);
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String urled = "https://shop.example/wp-json/wc/v3/orders/" + id + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
                        // Both listeners are empty, so the screen never reflects whether
                        // completion succeeded or failed.
                        JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.PUT, urled, object, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<>();
                                params.put("Content-Type", "application/json");
                                return params;
                            }
                        };
                        // 20-second timeout per attempt, with Volley's default retry count and
                        // backoff multiplier.
                        jsonObjectRequest2.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Queued on a shared queue obtained from the application context, so the
                        // request is not tied to this activity's lifetime.
                        Request_volly.getinstans(Shop_free_order.this.getApplicationContext()).add(jsonObjectRequest2);
                    }
                    JSONArray products = item.getJSONArray("line_items");
                    // One GET is sent per line item, carrying its product_id. If the same product
                    // appears in two items, two requests go out.
                    for (int j = 0; j < products.length(); j++) {
                        String id_items = products.getJSONObject(j).getString("product_id");
                        String URL_sale = "https://shop.example/app/sale.php?post_id=" + id_items;
                        // Responses and errors are ignored; the request is sent only for its
                        // effect on the server.
                        StringRequest Request_sale = new StringRequest(Request.Method.GET, URL_sale, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                        // A shorter 10-second timeout than the order requests, with the same
                        // default retries and backoff.
                        Request_sale.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        Request_volly.getinstans(Shop_free_order.this.getApplicationContext()).add(Request_sale);
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Only the fetch error is logged; the screen keeps its initial hidden state.
                Log.e(Tag_server, "onErrorResponse_server_post: " + error.toString());
            }
        });
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The fetch runs asynchronously, so the click listeners below are attached before any
        // response arrives.
        Request_volly.getinstans(getApplicationContext()).add(arrayRequest);
        // This works whether or not the fetch has completed, opening the order list and closing
        // this screen.
        btn_orderlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(Shop_free_order.this, Shop_orderlist.class);
                startActivity(intent);
                Shop_free_order.this.finish();
            }
        });
        // Same as onBackPressed: returns to MainActivity and finishes.
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(Shop_free_order.this, MainActivity.class);
                startActivity(intent);
                Shop_free_order.this.finish();
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        // Makes the first menu item uncheckable each time the screen resumes, so it isn't shown as
        // selected here. This runs before super.onResume().
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
    
}

package com.altalor.app.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_finish_order extends AppCompatActivity implements Base_url {
    ImageView backIcon,okIcon,errorIcon;
    RelativeLayout trancLayout,dateLayout,priceLayout;
    TextView orderIdText,trackingText,dateText,priceText,statusText;
    Button orderListButton,downloadButton;
    BottomNavigationView bottomNav ;
    BadgeView notifyBadge , cartBadge ;
    /**
     * Request body for the paid-order PUT; it is filled only in the code 3 branch, just before the
     * request is built.
     */
    JSONObject objPaid = new JSONObject();
    /**
     * Must run after setContentView; the setVisibility calls that follow in onCreate depend on
     * these fields being bound.
     */
    void bindViews() {
        //bind shop_activity_shop_finish_order
        orderIdText = findViewById(R.id.id_order);
        trackingText = findViewById(R.id.txt_tranc);
        dateText = findViewById(R.id.txt_date);
        priceText = findViewById(R.id.txt_price);
        orderListButton = findViewById(R.id.btn_orderlist);
        statusText = findViewById(R.id.txt_status);
        backIcon = findViewById(R.id.iconback);
        trancLayout = findViewById(R.id.layer_tranc);
        dateLayout = findViewById(R.id.layer_date);
        priceLayout = findViewById(R.id.layer_price);
        okIcon = findViewById(R.id.img_ok);
        errorIcon = findViewById(R.id.img_error);
        downloadButton = findViewById(R.id.btn_download);
        bottomNav = findViewById(R.id.bottom_nav);
    }
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(Shop_finish_order.this,MainActivity.class);
        startActivity(backIntent);
        super.finish();
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_finish_order);
        bindViews();
        new Bottom_menu(this, bottomNav, cartBadge, notifyBadge);
        new Check_internet(this);
        // Everything that depends on a successful payment starts hidden. Only code 3 shows the
        // transaction, date and price rows and the OK icon, and the download button appears only
        // after the sales lookup finds a shipping total of 0.
        trancLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        okIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        Intent intent = getIntent();

        // data is null when the activity is opened without a URI; then no case runs and only the
        // back icon is wired.
        Uri data = intent.getData();
        String idPost = intent.getStringExtra("id");
        String resNum = intent.getStringExtra("trac");
        String RefNum = intent.getStringExtra("RefNum");
        // orderDate holds the trac extra, not a date: it becomes the tracking text and the
        // transaction_id sent to the server.
        String orderId = idPost;
        String orderDate = resNum;
        String orderTranc;
        String paidtime = intent.getStringExtra("datecode");
        String dateyear = intent.getStringExtra("dateyear");
        String datehour = intent.getStringExtra("datehour");
        // Joins the date and time extras with a T; a missing extra turns into the text null
        // through string concatenation.
        String dateall = dateyear + "T" + datehour ;
        if (data != null) {
            String varcharError = data.toString();
            String errorCode = varcharError.replace("varchar://", "" );

            switch (errorCode) {
                // Codes 0, 1, 2 and 4 differ only in the error string shown; each makes the button
                // open Shop_category and close this screen.
                case "0":
                    orderIdText.setText("شماره سفارش: " + idPost + "#");
                    errorIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.error_refnam));
                    orderListButton.setText(getResources().getString(R.string.view_products));
                    orderListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Shop_finish_order.this,Shop_category.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                case "1":
                    orderIdText.setText("شماره سفارش: " + idPost + "#");
                    errorIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.error_tranc));
                    orderListButton.setText(getResources().getString(R.string.view_products));
                    orderListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Shop_finish_order.this,Shop_category.class);
                            startActivity(intent);
                            finish();

                        }
                    });

                    break;
                case "2":
                    orderIdText.setText("شماره سفارش: " + idPost + "#");
                    errorIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.error_price));
                    orderListButton.setText(getResources().getString(R.string.view_products));
                    orderListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Shop_finish_order.this,Shop_category.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                // Success case, and the only one that contacts the server.
                case "3":
                    trancLayout.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    okIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.ok_tranc));
                    statusText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                    orderListButton.setText(getResources().getString(R.string.view_orders));
                    orderIdText.setText("شماره سفارش: " + orderId + "#");
                    trackingText.setText(orderDate);

                    if (dateall != "null") {
                        // The cuts assume dateall is exactly 19 characters, yyyy-MM-ddTHH:mm:ss.
                        // With length 19, month is substring(5, 7), day (8, 10), hour (11, 13),
                        // minute (14, 16) and second (17, 19); any other length moves the end of
                        // each cut, and a non-numeric year, month or day makes parseInt throw.
                        String sYear = dateall.substring(0, 4);// عدد سال
                        String sMonth = dateall.substring(5, dateall.length() - 12);// عدد ماه
                        String sDay = dateall.substring(8, dateall.length() - 9);// عدد روز
                        String sHour = dateall.substring(11, dateall.length() - 6);
                        String sMin = dateall.substring(14, dateall.length() - 3);
                        String sSec = dateall.substring(17, dateall.length());
                        DateConverter date = new DateConverter();
                        // Year, month and day go to DateConverter; the text shown is the time
                        // followed by the year/month/day read back from it.
                        date.gregorianToPersian(Integer.parseInt(sYear), Integer.parseInt(sMonth), Integer.parseInt(sDay));// تبدیل
                        orderTranc = sHour + ":" + sMin + ":" + sSec + "  -  " + date.getYear() + "/" + date.getMonth() + "/" + date.getDay();
                        dateText.setText(orderTranc);
                    }

                    // Four key/value entries become the order's meta_data: is_vat_exempt set to
                    // no, the datecode extra prefixed with a colon, RefNum, and RefNum prefixed
                    // with saman_ as _verification_params.
                    JSONObject vat = new JSONObject();
                    JSONObject paidTime = new JSONObject();
                    JSONObject refNam = new JSONObject();
                    JSONObject verifyPar = new JSONObject();
                    try {
                        vat.put("key","is_vat_exempt");vat.put("value","no");
                        paidTime.put("key", "_order_p_time");paidTime.put("value", ":" + paidtime);
                        refNam.put("key","_RefNum");refNam.put("value", RefNum);
                        verifyPar.put("key","_verification_params");verifyPar.put("value", "saman_" + RefNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<JSONObject> list = new ArrayList<>();
                    list.add(vat);
                    list.add(paidTime);
                    list.add(refNam);
                    list.add(verifyPar);
                    JSONArray jArray = new JSONArray(list);
                    try {
                        // The body sets status completed, with the trac value as transaction_id
                        // and dateall as date_paid. A failing put only prints its exception, and
                        // the request is still sent with whatever was added.
                        objPaid.put("status", "completed");
                        objPaid.put("transaction_id", orderDate);
                        objPaid.put("date_paid", dateall);
                        objPaid.put("meta_data", jArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                    // The order is addressed by the id extra, with the consumer key and secret as
                    // query parameters; the same URL is reused for the GET below.
                    String urlPaidServer = "https://shop.example/wp-json/wc/v3/orders/" + orderId + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
                    // Both listeners are empty, so nothing on screen depends on the update's
                    // response.
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.PUT, urlPaidServer, objPaid, new Response.Listener<JSONObject>() {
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
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Content-Type", "application/json");
                            return params;
                        }
                    };
                    // A 10 s initial timeout with one retry. With backoff multiplier 1.0, Volley
                    // adds 10000 × 1.0 to the timeout, so the retry waits up to 20 s. All requests
                    // in this branch use the same policy.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    Request_volly.getinstans(getApplicationContext()).add(jsonRequest);


                    // This GET is queued right after the PUT and is not chained to its response,
                    // so nothing here orders the two requests.
                    String totalUrl = urlPaidServer;
                    JsonObjectRequest jsonRequest2 = new JsonObjectRequest(Request.Method.GET, totalUrl, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without total throws JSONException, which is only
                                // printed, and priceText keeps its previous text.
                                String grandTotal = response.getString("total");
                                priceText.setText(grandTotal);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    jsonRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    Request_volly.getinstans(getApplicationContext()).add(jsonRequest2);

                    // On success the button opens Shop_orderlist instead of the category list.
                    orderListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Shop_finish_order.this,Shop_orderlist.class);
                            startActivity(intent);
                            finish();

                        }
                    });

                    /*Add Sales*/

                    Hawk.init(getApplicationContext()).build();
                    // Hawk.init on the line above must run first; the stored user id filters the
                    // orders request by customer.
                    String customerId = Hawk.get("userid");
                    final String sellurl = "https://shop.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&customer=" + customerId;
                    JsonArrayRequest jaray = new JsonArrayRequest(Request.Method.GET, sellurl, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {

                                // Only the first order in the returned array is read. An empty
                                // array makes getJSONObject(0) throw, and the catch below only
                                // prints it, so no download button is shown and no sale calls are
                                // made.
                                JSONArray data = response.getJSONObject(0).getJSONArray("line_items");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject userObj = data.getJSONObject(i);
                                    String id = userObj.getString("product_id");
                                    // shipping_total comes from the same first order on every
                                    // pass, so the check below gives the same answer for each line
                                    // item.
                                    String shippingCost = response.getJSONObject(0).getString("shipping_total");

                                    // Only the exact string 0 shows the download button, which
                                    // opens Shop_downloads; a value such as 0.00 does not match.
                                    if (shippingCost.equals("0")) {
                                        downloadButton.setVisibility(View.VISIBLE);
                                        downloadButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in_download = new Intent(Shop_finish_order.this,Shop_downloads.class);
                                                startActivity(in_download);
                                                finish();
                                            }
                                        });
                                    }


                                    // One GET to the sale endpoint is sent per line item, with its
                                    // product_id as post_id; the response and any error are
                                    // ignored.
                                    String siteUrl = "https://shop.example/app/sale.php?post_id=" + id;
                                    StringRequest stringRequest = new StringRequest(Request.Method.GET, siteUrl, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    });
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                                    Request_volly.getinstans(getApplicationContext()).add(stringRequest);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    jaray.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    Request_volly.getinstans(getApplicationContext()).add(jaray);
                    break;
                case "4":
                    // Same handling as codes 0 to 2, with the cancellation string.
                    orderIdText.setText("شماره سفارش: " + idPost + "#");
                    errorIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.error_cancel));
                    orderListButton.setText(getResources().getString(R.string.view_products));
                    orderListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Shop_finish_order.this,Shop_category.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
            }
        }
        // Wired after the switch so the back icon works for every code, including when no URI
        // arrived.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop_finish_order.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }
    @Override
    protected void onResume() {
        // Making item 0 non-checkable keeps the bottom menu from showing it as selected on this
        // screen.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

}

/*
 * Runs the checkout screen: it reads the cart subtotal from the launching intent and cart facts
 * stored as Gson string lists in the "Categoryid" preferences, then shows the shipping cost and
 * total and collects the buyer's details. The coupon button looks up the typed code on the store
 * endpoint, checks its expiry, sale items and excluded categories, then lowers the total and
 * queues a coupon line. Tapping the order area runs validateForm, which calls buildOrder to fill
 * the shared orderJson, which calls submitOrder to post it. On success the cart is emptied and the
 * user goes either to payment in the browser or to Shop_free_order. The price fields are shared
 * state that setupPrices fills in onCreate before any click can reach applyCoupon or validateForm.
 */
package com.altalor.app.Shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.DataBaseCity;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_checkout extends AppCompatActivity implements Base_url {

    Intent intent;
    SharedPreferences prefs;
    /**
     * Each list is refilled from a Gson string list in the "Categoryid" preferences just before it
     * is read, so these initial empty lists only matter until the first load.
     */
    List<String> categoryIds=new ArrayList<>();
    List<String> downloadableIds=new ArrayList<>();
    List<String> onSaleList=new ArrayList<>();
    List<String> productIds=new ArrayList<>();
    List<String> productCounts=new ArrayList<>();

    //Data for submit order
    JSONObject orderJson=new JSONObject();
    /**
     * Filled by buildOrder, one JSONObject per product id, then wrapped into lineItemsArray for
     * the "line_items" key.
     */
    ArrayList<Object> lineItems;
    JSONArray lineItemsArray;
    /**
     * Grows by one {"code": ...} object each time a coupon passes every check in applyCoupon; it
     * is sent as "coupon_lines" with the order.
     */
    JSONArray couponLines=new JSONArray();

    ImageView backIcon;
    TextView totalPriceView,productPriceView,couponPriceView,shippingPriceView,finalPriceView;
    EditText couponCodeInput,nameInput,emailInput,phoneInput,addressInput,postcodeInput;
    Button couponButton;
    Spinner stateSpinner,citySpinner;
    ProgressWheel progressWheel;
    RelativeLayout orderLayout;

    /**
     * basePrice comes from the "price" intent extra, shippingCost is 0 or 14000, discount is 0
     * until a coupon applies, totalPrice = basePrice + shippingCost - discount, and paymentAmount
     * = totalPrice * 10, set in validateForm.
     */
    int basePrice,shippingCost,discount,totalPrice,paymentAmount;

    String couponAmountText,couponExpiry,couponCode,customerName,customerEmail,customerMobile,stateCode,city,address,postcode;
    int couponAmount,productPrice;
    Gson gson;

    /**
     * Must run right after setContentView and before any other method here, since all of them use
     * these view fields.
     */
    void bindViews() {
        backIcon = findViewById(R.id.iconback);
        totalPriceView = findViewById(R.id.total_price);
        productPriceView = findViewById(R.id.price_product);
        couponPriceView = findViewById(R.id.price_coupon);
        shippingPriceView = findViewById(R.id.price_shipping);
        finalPriceView = findViewById(R.id.price_final);
        couponCodeInput = findViewById(R.id.code);
        nameInput = findViewById(R.id.txt_name);
        emailInput = findViewById(R.id.txt_email);
        phoneInput = findViewById(R.id.txt_phone);
        addressInput = findViewById(R.id.txt_address);
        postcodeInput = findViewById(R.id.txt_code);
        couponButton = findViewById(R.id.btn_code);
        stateSpinner = findViewById(R.id.spin_state);
        citySpinner = findViewById(R.id.spin_city);
        progressWheel = findViewById(R.id.progress_wheel);
        orderLayout = findViewById(R.id.order);
    }

    /**
     * Clears the user's cart on the server without waiting: both listeners are null, so the
     * response and any error are ignored.
     */
    void emptyCart() {
        // Hawk is set up before reading "userid"; the id is added to the URL as it is stored.
        Hawk.init(getApplicationContext()).build();
        String cartcleanurl = "https://shop.example/app/profile/emptycart.php?userid=" + (String) Hawk.get("userid");
        StringRequest cartcleanrequest = new StringRequest(Request.Method.GET, cartcleanurl, null, null);
        // 10000 ms timeout, one retry, backoff multiplier 1.0; the same policy is used for every
        // request in this class.
        cartcleanrequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Request_volly.getinstans(getApplicationContext()).add(cartcleanrequest);
    }

    /**
     * Looks up the typed code and, if it passes all checks, applies it as a percentage of the
     * product price shown on screen, updating the shared price fields and couponLines.
     */
    void applyCoupon() {
        couponCode = couponCodeInput.getText().toString();
        // Uri.encode keeps spaces or symbols in the typed code from breaking the query string.
        String couponUrl = "https://shop.example/wp-json/wc/v3/coupons?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&code=" + Uri.encode(couponCode);
        progressWheel.setVisibility(View.VISIBLE);
        JsonArrayRequest couponRequest = new JsonArrayRequest(Request.Method.GET, couponUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                // An empty array means no coupon has this code; each object returned is checked on
                // its own.
                if (response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject couponObject = response.getJSONObject(i);
                            couponAmountText = couponObject.getString("amount");
                            couponExpiry = couponObject.getString("date_expires");

                            // Both dates use the same fixed-width layout, so comparing them as
                            // strings follows calendar order: "2030-01-01T00:00:00" sorts after
                            // "2029-12-31T23:59:59".
                            String currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
                            if (couponExpiry.compareTo(currentDate) > 0) {
                                SharedPreferences salePrefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
                                Gson saleGson = new Gson();
                                String json = salePrefs.getString("on_sale", "");
                                // An empty preference means no sale data was stored, so the list
                                // stays empty and the sale check passes.
                                if (json.isEmpty()) {
                                    onSaleList = new ArrayList<>();
                                } else {
                                    Type type = new TypeToken<List<String>>() {
                                    }.getType();
                                    onSaleList = saleGson.fromJson(json, type);
                                }
                                // If any cart entry is marked "yes" in the on_sale list, the
                                // coupon is refused for the whole order.
                                if (onSaleList.contains("yes")) {
                                    Dialogmsg dialog = new Dialogmsg(Shop_checkout.this, "حداقل یکی از محصولات دارای تخفیف جداگانه بوده و امکان استفاده از کد تخفیف را ندارد");
                                    dialog.show();
                                } else {
                                    SharedPreferences categoryPrefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
                                    Gson categoryGson = new Gson();
                                    String json2 = categoryPrefs.getString("catid", "");
                                    if (json2.isEmpty()) {
                                        categoryIds = new ArrayList<>();
                                    } else {
                                        Type type2 = new TypeToken<List<String>>() {
                                        }.getType();
                                        categoryIds = categoryGson.fromJson(json2, type2);
                                    }

                                    // The coupon's excluded category ids are collected as strings
                                    // so they can be compared with the stored cart category ids.
                                    JSONArray excludedCategories = couponObject.getJSONArray("excluded_product_categories");
                                    List<String> excludedCategoryIds = new ArrayList<>();
                                    for (int j = 0; j < excludedCategories.length(); j++) {
                                        excludedCategoryIds.add(excludedCategories.getString(j));
                                    }

                                    // The intersection is built on a copy so the excluded list is
                                    // not changed; it is empty only when no cart category is
                                    // excluded.
                                    List<String> intersection = new ArrayList<>(excludedCategoryIds);
                                    intersection.retainAll(categoryIds);
                                    if (intersection.isEmpty()) {
                                        // The amount string is parsed as a float and cut to an
                                        // int, so "10.00" becomes 10 and "12.75" becomes 12.
                                        float amount = Float.parseFloat(couponAmountText);
                                        couponAmount = (int) amount;
                                        productPrice = Integer.parseInt(productPriceView.getText().toString());
                                        // Integer math with truncation: amount 10 on a product
                                        // price of 250000 gives 25000, and 3 on 999 gives 29.
                                        discount = (couponAmount * productPrice) / 100;
                                        couponPriceView.setText(String.valueOf(discount));
                                        couponButton.setVisibility(View.GONE);
                                        // Same formula as setupPrices, so with base 250000,
                                        // shipping 14000 and discount 25000 the total is 239000.
                                        totalPrice = basePrice + shippingCost - discount;
                                        finalPriceView.setText(String.valueOf(totalPrice));
                                        totalPriceView.setText(String.valueOf(totalPrice));

                                        // Hiding the button above blocks a second apply through
                                        // the UI; this line records the code so it goes out in
                                        // coupon_lines.
                                        JSONObject couponLine = new JSONObject();
                                        try {
                                            couponLine.put("code", couponCode);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        couponLines.put(couponLine);

                                    } else {
                                        Dialogmsg dialog = new Dialogmsg(Shop_checkout.this, "حداقل یکی از محصولات شامل کد تخفیف نمی باشد");
                                        dialog.show();
                                    }
                                }
                            } else {
                                Dialogmsg dialog = new Dialogmsg(Shop_checkout.this, "زمان اعتبار کد تخفیف به پایان رسیده است");
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shown when the server returned no coupon for this code.
                    Dialogmsg dialog = new Dialogmsg(Shop_checkout.this, "کد تخفیف اشتباه است");
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden on failure as well, so the screen does not stay busy.
                progressWheel.setVisibility(View.GONE);
                ColoredToast.warning(getApplicationContext(), "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
            }
        });

        couponRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Request_volly.getinstans(getApplicationContext()).add(couponRequest);
    }

    /**
     * Reads the subtotal and shipping need and computes the first total; it must run before
     * applyCoupon, which reads basePrice and shippingCost.
     */
    void setupPrices() {
        intent = getIntent();
        // The "price" extra must be a whole-number string; a missing or decimal value makes
        // parseInt throw and stops onCreate.
        basePrice = Integer.parseInt(intent.getStringExtra("price"));
        productPriceView.setText(String.valueOf(basePrice));

        prefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
        gson = new Gson();
        // The "downloadable" list has one entry per cart item; any "no" entry means shipping is
        // charged and the address fields are needed.
        String downloadJson = prefs.getString("downloadable", "");
        if (downloadJson.isEmpty()) {
            downloadableIds = new ArrayList<>();
        } else {
            Type type3 = new TypeToken<List<String>>() {
            }.getType();
            downloadableIds = gson.fromJson(downloadJson, type3);
        }
        // The same "no" test is repeated in onCreate, validateForm and buildOrder, so the shown
        // fields, the 14000 charge and the shipping line stay in step.
        if (downloadableIds.contains("no")) {
            shippingPriceView.setText("14000");
            shippingCost = 14000;
        } else {
            shippingPriceView.setText("0");
            shippingCost = 0;
        }

        // discount is still 0 here unless a coupon applied earlier, so the first total is base
        // plus shipping.
        totalPrice = basePrice + shippingCost - discount;
        finalPriceView.setText(String.valueOf(totalPrice));
        totalPriceView.setText(String.valueOf(totalPrice));

    }

    /**
     * Posts orderJson, which buildOrder must fill first, and decides where the user goes once the
     * server accepts it.
     */
    void submitOrder() {
        progressWheel.setVisibility(View.VISIBLE);
        // Disabling the order area stops more taps from sending duplicate orders while the request
        // is pending; the error listener enables it again.
        orderLayout.setEnabled(false);

        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET", orderJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressWheel.setVisibility(View.GONE);
                emptyCart();
                // A total of zero or less, for example after a full coupon on a download-only
                // cart, skips payment and opens the free-order screen.
                if(totalPrice>0){
                    // paymentAmount is totalPrice times 10 and the mobile number is the one loaded
                    // from Hawk in onCreate, not the phone field.
                    String paymentUrl = "https://shop.example/app/pay/send.php?price=" + paymentAmount + "&mobile=" + customerMobile;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(paymentUrl));
                    startActivity(browserIntent);
                } else {
                    Intent intent=new Intent(Shop_checkout.this, Shop_free_order.class);
                    startActivity(intent);
                }
                // The checkout screen is closed in both cases so Back does not return to an order
                // already placed.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ColoredToast.warning(getApplicationContext(), "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
                progressWheel.setVisibility(View.GONE);
                // Re-enabling the order area lets the user try again; orderJson keeps its values
                // and is fully overwritten by the next buildOrder.
                orderLayout.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Request_volly.getinstans(getApplicationContext()).add(orderRequest);
    }

    /**
     * Reads the form, checks the fields the order needs, sets paymentAmount and hands off to
     * buildOrder; any failed check marks that field and returns without sending.
     */
    void validateForm() {

        customerName = nameInput.getText().toString();
        customerEmail = emailInput.getText().toString();
        // The shipping need is read again here so validation matches the fields onCreate showed.
        prefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
        gson = new Gson();
        String downloadJson = prefs.getString("downloadable", "");
        if (downloadJson.isEmpty()) {
            downloadableIds = new ArrayList<>();
        } else {
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            downloadableIds = gson.fromJson(downloadJson, type2);
        }
        if (downloadableIds.contains("no")) {
            address = addressInput.getText().toString();
            postcode = postcodeInput.getText().toString();
            // City and state are read from the spinners only when shipping is needed; the state
            // label is turned into a code by mapStateToCode.
            city=citySpinner.getSelectedItem().toString();
            mapStateToCode();
            if (customerName.length() == 0) {
                nameInput.setError(getResources().getString(R.string.please_insert_name));
                return;
            } else if (customerEmail.length() == 0) {
                emailInput.setError(getResources().getString(R.string.please_insert_email));
                emailInput.requestFocus();
                return;
            } else if (!customerEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                emailInput.setError(getResources().getString(R.string.invalide_email));
                return;
            } else if (address.length() == 0) {
                addressInput.setError(getResources().getString(R.string.please_insert_address));
                return;
            }
            else if (postcode.length() != 10) {
                postcodeInput.setError(getResources().getString(R.string.please_insert_postcode));
                return;
            }
        } else {
            // Without shipping, city and state go out empty and only name and email are checked.
            city="";
            stateCode="";
            if (customerName.length() == 0) {
                nameInput.setError(getResources().getString(R.string.please_insert_name));
                return;
            } else if (customerEmail.length() == 0) {
                emailInput.setError(getResources().getString(R.string.please_insert_email));
                emailInput.requestFocus();
                return;
            } else if (!customerEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                emailInput.setError(getResources().getString(R.string.invalide_email));
                return;
            }
        }
        // Example: a total of 239000 gives a paymentAmount of 2390000 for the payment URL.
        paymentAmount=totalPrice*10;
        buildOrder();
    }

    /**
     * Builds the full order body into orderJson from the form values, device details, stored cart
     * lists and couponLines, then calls submitOrder.
     */
    void buildOrder() {

        String manufacture= Build.MANUFACTURER;
        String model= Build.MODEL;
        String osVersion=Build.VERSION.RELEASE;
        // The Wi-Fi address is reported as the customer's IP; without a Wi-Fi connection it is 0
        // and formats as 0.0.0.0.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Hawk.init(getApplicationContext()).build();
        // The stored "userid" must be a numeric string, or parseInt throws before any request is
        // sent.
        int userId=Integer.parseInt((String) Hawk.get("userid"));
        int ipAddress = wm.getConnectionInfo().getIpAddress() ;
        // The int keeps the first octet in its low byte, so 0x0101A8C0 prints as 192.168.1.1.
        String ipFinal = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        String userAgent="Storefront Application_"+manufacture+"-"+model+"-"+osVersion;

        JSONObject billingJson = new JSONObject();
        JSONObject shippingJson = new JSONObject();
        JSONObject shippingLineItemJson = new JSONObject();
        JSONArray shippingLineArray = new JSONArray();
        try {
            billingJson.put("first_name", customerName);
            // Billing and shipping carry the same name and address; the full name goes in
            // first_name and last_name is always empty.
            billingJson.put("last_name", "");
            billingJson.put("address_1", address);
            billingJson.put("address_2", "");
            billingJson.put("city", city);
            billingJson.put("state", stateCode);
            billingJson.put("postcode", postcode);
            billingJson.put("country", "IR");
            billingJson.put("email", customerEmail);
            billingJson.put("phone", customerMobile);
            shippingJson.put("first_name", customerName);
            shippingJson.put("last_name", "");
            shippingJson.put("address_1", address);
            shippingJson.put("address_2", "");
            shippingJson.put("city", city);
            shippingJson.put("state", stateCode);
            shippingJson.put("postcode", postcode);
            shippingJson.put("country", "IR");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        prefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
        gson = new Gson();
        String downloadJson = prefs.getString("downloadable", "");
        if (downloadJson.isEmpty()) {
            downloadableIds = new ArrayList<>();
        } else {
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            downloadableIds = gson.fromJson(downloadJson, type2);
        }
        // A flat-rate shipping line of 14000, matching shippingCost from setupPrices, is added
        // only when shipping is needed; otherwise shipping_lines is an empty array.
        if (downloadableIds.contains("no")) {
            try {
                shippingLineItemJson.put("method_id", "flat_rate");
                shippingLineItemJson.put("method_title", "نرخ ثابت");
                shippingLineItemJson.put("total", "14000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shippingLineArray.put(shippingLineItemJson);
        }

        // product_id and product_count are parallel lists matched by index; product_count must be
        // at least as long as product_id or get(i) throws.
        String productIdJson = prefs.getString("product_id", "");
        if (productIdJson.isEmpty()) {
            productIds = new ArrayList<>();
        } else {
            Type productIdType = new TypeToken<List<String>>() {
            }.getType();
            productIds = gson.fromJson(productIdJson, productIdType);
        }

        String productCountJson = prefs.getString("product_count", "");
        if (productCountJson.isEmpty()) {
            productCounts = new ArrayList<>();
        } else {
            Type productCountType = new TypeToken<List<String>>() {
            }.getType();
            productCounts = gson.fromJson(productCountJson, productCountType);
        }

        // A new list is built on each call, so a retry after a failed post does not duplicate line
        // items.
        lineItems = new ArrayList<>();
        for (int i = 0; i < productIds.size(); i++) {
            JSONObject lineItem = new JSONObject();
            try {
                lineItem.put("product_id", productIds.get(i));
                lineItem.put("quantity", productCounts.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lineItems.add(lineItem);
        }
        lineItemsArray =  new JSONArray(lineItems);
        // put replaces existing keys, so reusing the orderJson field on a retry overwrites the
        // previous attempt's values.
        try {
            orderJson.put("payment_method", "saman");
            orderJson.put("payment_method_title", "بانک سامان");
            orderJson.put("customer_id", userId);
            orderJson.put("customer_ip_address", ipFinal);
            orderJson.put("customer_user_agent", userAgent);
            orderJson.put("billing", billingJson);
            orderJson.put("shipping", shippingJson);
            orderJson.put("line_items", lineItemsArray);
            orderJson.put("shipping_lines", shippingLineArray);
            orderJson.put("coupon_lines", couponLines);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitOrder();
    }

    /**
     * Fills the state spinner from DataBaseCity and keeps the city spinner matched to the chosen
     * state.
     */
    void setupSpinners() {
        final DataBaseCity cityDb = new DataBaseCity(this);
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this,R.layout.support_simple_spinner_dropdown_item,cityDb.getOstan());
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
        // The first city list uses id 1 to match the first state shown before any selection.
        ArrayAdapter <String> cityAdapter= new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cityDb.getcity(1));
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The state's position is 0-based while getcity is given position + 1, so the
                // first state maps to 1, like the initial list.
                ArrayAdapter <String> cityAdapter= new ArrayAdapter<>(Shop_checkout.this, R.layout.support_simple_spinner_dropdown_item, cityDb.getcity(position+1));
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Turns the chosen state label into the code sent as billing and shipping state; each case
     * must match a label exactly as cityDb.getOstan lists it.
     */
    void mapStateToCode() {
        String state = stateSpinner.getSelectedItem().toString();
        // A label with no matching case leaves stateCode unchanged from its last value.
        switch (state) {
            case "\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u0634\u0631\u0642\u064a":
                stateCode = "EAZ";
                break;
            case "\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u063a\u0631\u0628\u064a":
                stateCode = "WAZ";
                break;
            case "\u0627\u0631\u062f\u0628\u064a\u0644":
                stateCode = "ADL";
                break;
            case "\u0627\u0635\u0641\u0647\u0627\u0646":
                stateCode = "ESF";
                break;
            case "\u0627\u0644\u0628\u0631\u0632":
                stateCode = "ABZ";
                break;
            case "\u0627\u064a\u0644\u0627\u0645":
                stateCode = "ILM";
                break;
            case "\u0628\u0648\u0634\u0647\u0631":
                stateCode = "BHR";
                break;
            case "\u062a\u0647\u0631\u0627\u0646":
                stateCode = "THR";
                break;
            case "\u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u064a":
                stateCode = "RKH";
                break;
            case "\u062e\u0631\u0627\u0633\u0627\u0646 \u0634\u0645\u0627\u0644\u064a":
                stateCode = "NKH";
                break;
            case "\u062e\u0631\u0627\u0633\u0627\u0646 \u062c\u0646\u0648\u0628\u064a":
                stateCode = "SKH";
                break;
            case "\u062e\u0648\u0632\u0633\u062a\u0627\u0646":
                stateCode = "KHZ";
                break;
            case "\u0632\u0646\u062c\u0627\u0646":
                stateCode = "ZJN";
                break;
            case "\u0633\u0645\u0646\u0627\u0646":
                stateCode = "SMN";
                break;
            case "\u0633\u064a\u0633\u062a\u0627\u0646 \u0648 \u0628\u0644\u0648\u0686\u0633\u062a\u0627\u0646":
                stateCode = "SBN";
                break;
            case "\u0641\u0627\u0631\u0633":
                stateCode = "FRS";
                break;
            case "\u0642\u0632\u0648\u06cc\u0646":
                stateCode = "GZN";
                break;
            case "\u0642\u0645":
                stateCode = "Qom";
                break;
            case "\u0643\u0631\u062f\u0633\u062a\u0627\u0646":
                stateCode = "KRD";
                break;
            case "\u06a9\u0631\u0645\u0627\u0646":
                stateCode = "KRN";
                break;
            case "\u0643\u0631\u0645\u0627\u0646\u0634\u0627\u0647":
                stateCode = "KRH";
                break;
            case "\u0643\u0647\u0643\u064a\u0644\u0648\u064a\u0647 \u0648 \u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f":
                stateCode = "KBD";
                break;
            case "\u06af\u0644\u0633\u062a\u0627\u0646":
                stateCode = "GLS";
                break;
            case "\u06af\u06cc\u0644\u0627\u0646":
                stateCode = "GIL";
                break;
            case "\u0644\u0631\u0633\u062a\u0627\u0646":
                stateCode = "LRS";
                break;
            case "\u0645\u0627\u0632\u0646\u062f\u0631\u0627\u0646":
                stateCode = "MZN";
                break;
            case "\u0645\u0631\u0643\u0632\u064a":
                stateCode = "MKZ";
                break;
            case "\u0647\u0631\u0645\u0632\u06af\u0627\u0646":
                stateCode = "HRZ";
                break;
            case "\u0647\u0645\u062f\u0627\u0646":
                stateCode = "HDN";
                break;
            case "\u06cc\u0632\u062f":
                stateCode = "YZD";
                break;
            case "\u0686\u0647\u0627\u0631\u0645\u062d\u0627\u0644 \u0628\u062e\u062a\u064a\u0627\u0631\u064a":
                stateCode = "CHB";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the back icon.
        super.finish();
    }

    /**
     * Binds the views, fills the spinners, loads the stored email and mobile, shows or hides the
     * address fields by shipping need, wires the click handlers and computes the first prices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_checkout);
        bindViews();
        setupSpinners();

        new Check_internet(this);

        Hawk.init(getApplicationContext()).build();
        customerEmail = Hawk.get("useremail");
        customerMobile = Hawk.get("usermobile");
        // A stored email of "null" text is shown as empty so the user can type a real one.
        emailInput.setText(customerEmail.replace("null",""));
        phoneInput.setText(customerMobile);

        prefs = getSharedPreferences("Categoryid", Context.MODE_PRIVATE);
        gson = new Gson();
        String downloadJson = prefs.getString("downloadable", "");
        if (downloadJson.isEmpty()) {
            downloadableIds = new ArrayList<>();
        } else {
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            downloadableIds = gson.fromJson(downloadJson, type2);
        }
        // Address, postcode, city and state are shown only when some cart item needs shipping,
        // matching the checks in validateForm.
        if (downloadableIds.contains("no")) {
            addressInput.setVisibility(View.VISIBLE);
            postcodeInput.setVisibility(View.VISIBLE);
            citySpinner.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.VISIBLE);
        } else {
            addressInput.setVisibility(View.GONE);
            postcodeInput.setVisibility(View.GONE);
            citySpinner.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.GONE);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCoupon();
            }
        });

        setupPrices();

        // The whole order area acts as the submit button; submitOrder disables it while a post is
        // pending.
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateForm();
            }
        });
    }
}

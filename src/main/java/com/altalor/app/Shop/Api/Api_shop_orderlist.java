/*
 * Loads a customer's orders from the store's REST orders endpoint and reports them to a Getlist
 * callback, while toggling a progress wheel and an empty-state text and button. server_product
 * hides the empty views, shows the wheel and queues a GET. The response listener either parses
 * each order into Datamodel_shop_orderlist, reformatting date_paid through DateConverter, or, when
 * the array is empty, reveals the empty state, whose button opens Shop_category. On a network
 * error only the empty text is shown and the callback is never called.
 */
package com.altalor.app.Shop.Api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_orderlist;
import com.altalor.app.Shop.Shop_category;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_shop_orderlist implements Base_url {
    private static final String TAG = "server_error";
    Context context;
    ProgressWheel progressWheel;
    TextView emptyText;
    Button emptyButton;
    /**
     * A field-level list, so orders from earlier calls on the same instance stay in it and are
     * passed again together with the new ones.
     */
    List<Datamodel_shop_orderlist> orders=new ArrayList<>();
    public Api_shop_orderlist(Context context, ProgressWheel progressWheel, TextView emptyText, Button emptyButton) {
        this.context=context;
        this.progressWheel=progressWheel;
        this.emptyText=emptyText;
        this.emptyButton=emptyButton;
    }
    public void server_product(final Getlist listener, String customer_id){
        // The empty state is reset first so that a previous empty or failed result does not stay
        // visible while this request runs.
        emptyText.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        String url= "https://store.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&customer="+customer_id;
        JsonArrayRequest string_request=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                            if (response.length()>0) {
                                emptyText.setVisibility(View.GONE);
                                emptyButton.setVisibility(View.GONE);
                                for (int i = 0; i < response.length(); i++) {
                                    Datamodel_shop_orderlist order = new Datamodel_shop_orderlist();
                                    // Each order has its own try block, so one malformed entry is
                                    // skipped and the rest are still added.
                                    try {
                                        JSONObject innerObj = response.getJSONObject(i);
                                        order.setId(innerObj.getString("id"));
                                        order.setStatus(innerObj.getString("status"));
                                        order.setTotal(innerObj.getString("total"));
                                        // Android's org.json getString turns a JSON null into the
                                        // text "null", which is what the check below compares
                                        // against; orders without a payment date get no date_paid
                                        // set.
                                        String date_paid=innerObj.getString("date_paid");
                                        if (!date_paid.equals("null")) {
                                            // The slicing assumes the shape yyyy-MM-ddTHH:mm:ss,
                                            // 19 characters long: month is 5..7 (19-12), day
                                            // 8..10, hour 11..13, minute 14..16 and second 17..19.
                                            // Any other length shifts the end indexes, and a throw
                                            // here drops the whole order, because add comes after
                                            // this step.
                                            String year = date_paid.substring(0, 4);
                                            String month = date_paid.substring(5, date_paid.length() - 12);
                                            String day = date_paid.substring(8, date_paid.length() - 9);
                                            String hour = date_paid.substring(11, date_paid.length() - 6);
                                            String minute = date_paid.substring(14, date_paid.length() - 3);
                                            String second = date_paid.substring(17, date_paid.length());
                                            DateConverter dateConverter = new DateConverter();
                                            // The parsed year, month and day go to
                                            // gregorianToPersian, and the getters below read back
                                            // the converted values. The time of day is taken
                                            // unchanged from the original text and placed before
                                            // the date.
                                            dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                            order.setDate_paid(hour + ":" + minute + ":" + second + "  -  " + dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());
                                        }
                                        orders.add(order);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached only when at least one order came back; an empty
                                // response triggers the empty state instead.
                                listener.Listcart(orders);
                            }
                        else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyButton.setVisibility(View.VISIBLE);
                                    // The click handler casts context to Activity in order to
                                    // finish it, so this path requires the class to be built with
                                    // an Activity context.
                                    emptyButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, Shop_category.class);
                                            context.startActivity(intent);
                                            ((Activity)context).finish();
                                        }
                                    });
                               }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the empty-response branch, the button stays hidden here and
                        // Listcart is not invoked.
                        Log.e(TAG,"onErrorResponse_server_post: " + error.toString());
                        progressWheel.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });
        // The same 10-second timeout, with Volley's default retries and backoff, as the other shop
        // requests.
        string_request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);
    }
    public interface Getlist{
        void Listcart(List<Datamodel_shop_orderlist> orders);
    }
}

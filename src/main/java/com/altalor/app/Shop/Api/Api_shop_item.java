/*
 * Fetches one order by id from the store's REST orders endpoint, turns its line_items array into
 * Datamodel_shop_items objects and passes them to the Getlist callback. server_product shows the
 * progress wheel and queues a GET on the shared Volley queue from Request_volly. Both the response
 * listener and the error listener hide the wheel again. On a network error the callback still
 * fires, with an empty list, so the caller gets a reply unless parsing fails.
 */
package com.altalor.app.Shop.Api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_items;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api_shop_item implements Base_url {
    private static final String TAG = "server_error";
    Context context;
    ProgressWheel progressWheel;
    /**
     * Collected items live in this field, not in a local, so repeated server_product calls on one
     * instance append to it and each callback receives the same list object.
     */
    List<Datamodel_shop_items> items=new ArrayList<>();
    public Api_shop_item(Context context, ProgressWheel progressWheel) {
        this.context=context;
        this.progressWheel=progressWheel;
    }
    public void server_product(final Getlist listener, String order_id){
        progressWheel.setVisibility(View.VISIBLE);
        // order_id is appended to the path unencoded, and the credentials travel as query
        // parameters.
        String url= "https://store.example/wp-json/wc/v3/orders/"+order_id+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        JsonObjectRequest string_request=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressWheel.setVisibility(View.GONE);
                        // Only JSONException is caught. A missing key ends the loop, and Listcart
                        // is then not called at all, so the caller receives neither a full list
                        // nor an empty one.
                        try {
                            JSONArray array = response.getJSONArray("line_items");
                            for (int i = 0; i < array.length(); i++) {
                                Datamodel_shop_items item=new Datamodel_shop_items();
                                JSONObject innerObj = array.getJSONObject(i);
                                item.setName(innerObj.getString("name"));
                                item.setProduct_id(innerObj.getString("product_id"));
                                item.setQuantity(innerObj.getString("quantity"));
                                item.setSubtotal(innerObj.getString("subtotal"));
                                items.add(item);
                            }
                            listener.Listcart(items);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG,"onErrorResponse_server_post: " + error.toString());
                        progressWheel.setVisibility(View.GONE);
                        listener.Listcart(new ArrayList<Datamodel_shop_items>());
                    }
                });
        // Each attempt gets 10000 ms, with Volley's default retry count and backoff multiplier.
        string_request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);
    }
    /**
     * Callback through which both the success path and the error path deliver the item list.
     */
    public interface Getlist{
        void Listcart(List<Datamodel_shop_items> items);
    }
}

/*
 * Loads the user's cart from the server, turns each JSON object into a Datamodel_shop_cart and
 * hands the list to a Getlist callback. Along the way it writes five parallel JSON string arrays
 * into the "Categoryid" shared preferences: product ids, counts, category ids, sale flags and
 * downloadable flags. The progress wheel is shown when the request starts and hidden when a
 * response arrives. The carts field is never cleared, so a second call on the same instance
 * appends to the earlier results and passes both to the listener.
 */
package com.altalor.app.Shop.Api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_cart;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_shop_cart implements Base_url {
    private static final String TAG = "server_error";
    Context context;
    ProgressWheel progressWheel;
    List<Datamodel_shop_cart> carts=new ArrayList<>();
    public Api_shop_cart(Context context, ProgressWheel progressWheel) {
        this.context=context;
        this.progressWheel=progressWheel;
    }
    /**
     * userid is appended directly to url_getcart, so it must already be in the form the endpoint
     * expects. The listener is called only on a successful response; on error the failure is only
     * logged.
     */
    public void server_product(final Getlist listener, String userid){
        progressWheel.setVisibility(View.VISIBLE);
        JsonArrayRequest string_request=new JsonArrayRequest(Request.Method.GET, url_getcart+userid, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // These five lists are filled alongside carts. An item whose fields all
                        // parse adds one entry to each list, in response order.
                        List<String> product_id=new ArrayList<>(),product_count=new ArrayList<>(),catid=new ArrayList<>(),on_sale=new ArrayList<>(),downloadable=new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject innerObj = response.getJSONObject(i);
                                Datamodel_shop_cart cart=new Datamodel_shop_cart();
                                cart.setId(innerObj.getString("id"));
                                cart.setProduct_id(innerObj.getString("product_id"));
                                cart.setTitle(innerObj.getString("title"));
                                cart.setImage(innerObj.getString("image"));
                                cart.setPrice(innerObj.getString("price"));
                                cart.setCount(innerObj.getString("count"));
                                cart.setCatid(innerObj.getString("catid"));
                                product_id.add(cart.getProduct_id());
                                product_count.add(cart.getCount());
                                catid.add(cart.getCatid());
                                on_sale.add(innerObj.getString("on_sale"));
                                downloadable.add(innerObj.getString("downloadable"));
                                carts.add(cart);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Shop_checkout builds the order's line items, the coupon check and the shipping choice from these lists
                        Gson gson=new Gson();
                        // Stored with apply(), which updates the in-memory preferences at once and
                        // writes to disk later, so readers in this process see the new values by
                        // the time the listener runs. For two items with product ids 12 and 15 and
                        // counts 1 and 3, product_id becomes ["12","15"] and product_count becomes
                        // ["1","3"].
                        context.getSharedPreferences("Categoryid", Context.MODE_PRIVATE).edit()
                                .putString("product_id", gson.toJson(product_id))
                                .putString("product_count", gson.toJson(product_count))
                                .putString("catid", gson.toJson(catid))
                                .putString("on_sale", gson.toJson(on_sale))
                                .putString("downloadable", gson.toJson(downloadable))
                                .apply();
                        listener.Listcart(carts);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG,"onErrorResponse_server_post: " + error.toString());
                    }
                });
        // Each attempt waits up to 10 seconds, with Volley's default retry count and backoff
        // multiplier.
        string_request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);
    }
    public interface Getlist{
        void Listcart(List<Datamodel_shop_cart> obj);
    }
}

/*
 * Fetches one category list and shows it. server_shop_category shows the progress wheel and sends
 * a GET to url. It turns each JSON object's name and id into a Datamodel_shop_category_doreh, then
 * sets a new Adapter_shop_category_doreh with target on the RecyclerView. Subclasses fix only url
 * and target. The categories field is never cleared, so a second call on one instance shows the
 * earlier rows again, followed by the new ones.
 */
package com.altalor.app.Shop.Api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Adapter.Adapter_shop_category_doreh;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_category_doreh;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the sub-categories of one shop section (url) in the section's RecyclerView; a row opens
 * target with extras "id" and "title". The Api_shop_category_* classes name the section.
 */
public class Api_shop_category implements Base_url {
    private static final String TAG = "server_error";
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    String url;
    Class<?> target;
    List<Datamodel_shop_category_doreh> categories=new ArrayList<>();
    /**
     * Package-private, so instances come from the section subclasses or from other classes in this
     * package.
     */
    Api_shop_category(Context context, RecyclerView recyclerView, ProgressWheel progressWheel, String url, Class<?> target) {
        this.context=context;
        this.recyclerView=recyclerView;
        this.progressWheel=progressWheel;
        this.url=url;
        this.target=target;
    }
    public void server_shop_category(){
        progressWheel.setVisibility(View.VISIBLE);
        JsonArrayRequest string_request=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject innerObj = response.getJSONObject(i);
                                // The name is passed first and the id second; an object missing
                                // either key is logged and skipped.
                                categories.add(new Datamodel_shop_category_doreh(innerObj.getString("name"), innerObj.getString("id")));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is set only after the whole array is parsed, and an empty
                        // array yields an empty list. On a failed request no adapter is set, and
                        // only a log line is written.
                        recyclerView.setAdapter(new Adapter_shop_category_doreh(context, categories, target));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG,"onErrorResponse_server_post: " + error.toString());
                    }
                });
        // Each attempt waits up to 10 seconds, with Volley's default retries and backoff.
        string_request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);
    }
}

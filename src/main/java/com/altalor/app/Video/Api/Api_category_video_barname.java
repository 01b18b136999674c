/*
 * Fetches a JSON array of categories with Volley and shows it in a RecyclerView. The constructor
 * binds an Adapter_category_video to the categories list, so it must run before any server_connect
 * call. server_connect shows the ProgressWheel and queues a GET. The response listener turns each
 * element's id and name into a Datamodel_category, appends it and notifies the adapter. The
 * subclasses pass their own Base_url constant to server_connect and reuse this parsing and
 * display.
 */
package com.altalor.app.Video.Api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Datamodel.Datamodel_category;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Video.Adapter_video.Adapter_category_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the child categories of one parent category of the video site into a list whose rows open
 * Video_videolist. The other three Api_category_video_* classes differ only in the URL.
 */
public class Api_category_video_barname implements Base_url {
    RequestQueue requestQueue;
    ProgressWheel progressWheel;
    /**
     * The adapter holds this same list by reference. Each response appends to it and nothing
     * clears it, so a second call adds the rows again.
     */
    List<Datamodel_category> categories = new ArrayList<>();
    Adapter_category_video adapter;
    private static final String TAG = "server_error";

    public Api_category_video_barname(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {
        this.requestQueue = requestQueue;
        this.progressWheel = progressWheel;
        adapter = new Adapter_category_video(context, categories);
        recyclerView.setAdapter(adapter);
    }

    public void server_connect_barname() {
        server_connect(url_video_category_barname);
    }

    /**
     * Package-private so that the subclasses in this package can pass their own URL. The wheel is
     * hidden on both the success path and the error path.
     */
    void server_connect(String url) {
        progressWheel.setVisibility(View.VISIBLE);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_category datamodel_category = new Datamodel_category();
                            // If an element lacks id or name, the exception is caught inside the
                            // loop, so only that row is skipped and the rest still load.
                            try {
                                JSONObject object = response.getJSONObject(i);
                                datamodel_category.setId(object.getString("id"));
                                datamodel_category.setTitle(object.getString("name"));
                                categories.add(datamodel_category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs once after the loop rather than once per row.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Log.e(TAG, "onErrorResponse_server_category: " + error.toString());
                    }
                });
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }
}

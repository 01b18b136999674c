/*
 * Lists the posts of one category in a two-column grid, fetching a page at a time as the user
 * scrolls. The constructor keeps categoryId and binds an Adapter_video to the videos list.
 * checkscroll installs a GridLayoutManager with span 2 and an EndlessRecyclerViewScrollListener
 * whose onLoadMore calls server_connect. server_connect queues a GET filtered by categoryId for
 * that page. On success it appends each parsed Datamodel_video when the page number exceeds
 * lastPage, then records the page and refreshes the adapter. The list gets no layout manager until
 * checkscroll runs.
 */
package com.altalor.app.Video.Api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Video.Adapter_video.Adapter_video;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_video_videolist implements Base_url {
    Context context;
    RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    ProgressWheel progressWheel;
    /**
     * The adapter reads this list directly, so every append becomes visible after the next
     * notifyDataSetChanged.
     */
    List<Datamodel_video> videos = new ArrayList<>();
    Adapter_video adapter;
    /**
     * It is inserted into the query unescaped, so it must already be URL-safe, such as a numeric
     * category ID.
     */
    String categoryId;
    private static final String TAG = "server_error";
    /**
     * Starts at -1, so the first page number of 0 or above is accepted. For example, once page 1
     * has loaded, another response for page 1 adds nothing.
     */
    int lastPage = -1;

    public Api_video_videolist(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, String categoryId) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.categoryId = categoryId;
        adapter = new Adapter_video(context, videos);
        this.recyclerView.setAdapter(adapter);

    }

    public void checkscroll() {
        // The same manager instance is given to both the RecyclerView and the scroll listener.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public JsonArrayRequest server_connect(int page) {
        progressWheel.setVisibility(View.VISIBLE);
        String url = "https://videos.example/film/wp-json/wp/v2/posts?_embed&categories=" + categoryId + "&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_video datamodel_video = new Datamodel_video();
                            // page does not change inside the loop, so the whole page is either
                            // added or skipped. A skipped page still loops over the array without
                            // parsing.
                            if (page > lastPage) {
                                // A missing key or an empty meta array throws here and drops only
                                // that item. The model is added last, so it is never stored
                                // half-filled.
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    datamodel_video.setId(object.getString("id"));
                                    datamodel_video.setTitle(object.getJSONObject("title").getString("rendered"));
                                    datamodel_video.setUrl_post(object.getString("link"));
                                    JSONObject post_meta_fileds = object.getJSONObject("post_meta_fields");
                                    datamodel_video.setAuthor(post_meta_fileds.getJSONArray("teacher").getString(0));
                                    datamodel_video.setContent(post_meta_fileds.getJSONArray("content").getString(0));
                                    datamodel_video.setVideo(post_meta_fileds.getJSONArray("tm_video_file").getString(0));
                                    datamodel_video.setTime(post_meta_fileds.getJSONArray("video_duration").getString(0));
                                    datamodel_video.setView(post_meta_fileds.getJSONArray("ct_total_count").getString(0));
                                    JSONObject embed = object.getJSONObject("_embedded");
                                    // The category comes from the first term of the first taxonomy
                                    // group, and the image from the first featured-media entry.
                                    JSONObject wpTerm = embed.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                                    datamodel_video.setId_category(wpTerm.getString("id"));
                                    datamodel_video.setCategory(wpTerm.getString("name"));
                                    JSONObject wpFeaturedmedia = embed.getJSONArray("wp:featuredmedia").getJSONObject(0);
                                    datamodel_video.setImage(wpFeaturedmedia.getString("source_url"));
                                    videos.add(datamodel_video);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // This is set on every successful response, even when its items were
                        // skipped, so a lower page arriving later lowers lastPage too.
                        Api_video_videolist.this.lastPage = page;
                        // The whole list is refreshed once per response, including when nothing
                        // was added.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors hide the wheel and leave lastPage unchanged, so a later load of
                        // this page is still accepted.
                        Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                        progressWheel.setVisibility(View.GONE);
                    }
                });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
        // The request is returned after it has been queued.
        return jsonArrayRequest;
    }

}

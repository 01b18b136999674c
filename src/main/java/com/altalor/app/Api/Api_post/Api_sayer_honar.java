/*
 * Pulls posts of one category from a WordPress REST posts endpoint page by page and shows them in
 * a RecyclerView. The constructor binds an Adapter_post to posts. checkscroll sets a linear layout
 * and a scroll listener whose onLoadMore forwards its page to server_connect. server_connect
 * queues a Volley GET, then its success callback turns each JSON item into a Datamodel_post,
 * appends it and refreshes the adapter. lastPage persists between calls and lets a response add
 * items only if its page exceeds the page of the previous response.
 */
package com.altalor.app.Api.Api_post;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Adapter.Adapter_post;
import com.altalor.app.Datamodel.Datamodel_post;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_sayer_honar implements Base_url {
    /**
     * Backing list passed to the adapter; it only grows, one parsed post at a time.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    RecyclerView recyclerView;
    Context context;
    Adapter_post adapter;
    private static final String TAG = "server_error";
    /**
     * Starts below any page number, so the first response, whatever its page, is accepted.
     */
    int lastPage = -1;
    /**
     * When 1, each reply or error stops the swipe refresh; for any other value swipeLayout is
     * never dereferenced.
     */
    int refreshMode;
    /**
     * When 1, the wheel appears as a request starts; it is hidden on every reply regardless of
     * this value.
     */
    int loadingMode;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeLayout;
    private EndlessRecyclerViewScrollListener scrollListener;

    public Api_sayer_honar(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshMode, int loadingMode) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshMode = refreshMode;
        this.loadingMode = loadingMode;
        this.swipeLayout = swipeLayout;
        adapter = new Adapter_post(context, (ArrayList<Datamodel_post>) posts);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Needs to be called for rows to appear, since a RecyclerView with an adapter but no layout
     * manager lays out nothing.
     */
    public void checkscroll(){

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A new listener is added on every call, so two calls mean two requests per load-more.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
    /**
     * Shows the wheel if loadingMode is 1, queues a GET for the given page and returns the request
     * before any reply arrives.
     */
    public JsonArrayRequest server_connect(final int page) {
        if (loadingMode == 1)
            progressWheel.setVisibility(View.VISIBLE);
        String url = "https://blog.example/wp-json/wp/v2/posts?_embed&categories=20&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {
                if (refreshMode == 1)
                    swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_post post = new Datamodel_post();
                    // Checked inside the loop: if this page is not above lastPage, such as page 3
                    // repeated after page 3, the items are all passed over.
                    if (page > lastPage) {

                        // Exceptions from missing keys, wrong types or the date cuts are caught
                        // here; only the current item is lost.
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            post.setId(jsonObject.getString("id"));
                            post.setUrl_post(jsonObject.getString("link"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            post.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));
                            // Filled because the query includes _embed; the first author, first
                            // term of the first taxonomy and first featured media are used, so
                            // posts with no featured image never reach the list.
                            JSONObject EM = jsonObject.getJSONObject("_embedded");
                            post.setAuthor(EM.getJSONArray("author").getJSONObject(0).getString("name"));
                            post.setId_category(EM.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("id"));
                            post.setTerm(EM.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("name"));
                            post.setImagepost(EM.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));
                            String date = jsonObject.getString("date");
                            // Taking 2021-03-07T10:20:30 as an example (19 chars), month =
                            // substring(5, 7) = 03 and day = substring(8, 10) = 07; the end
                            // indexes depend on that length.
                            String fyear = date.substring(0, 4);
                            String fmont = date.substring(5, date.length() - 12);
                            String fday = date.substring(8, date.length() - 9);
                            DateConverter dateConverter = new DateConverter();
                            // After conversion the getters hold the Persian year, month and day,
                            // which are joined with slashes.
                            dateConverter.gregorianToPersian(Integer.parseInt(fyear),Integer.parseInt(fmont)
                                    , Integer.parseInt(fday));
                            post.setDate(dateConverter.getYear()+"/"+dateConverter.getMonth()+"/"+dateConverter.getDay());
                            posts.add(post);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Assigned even if nothing was added, so a reply for page 1 coming after page 3
                // sets lastPage back to 1.
                lastPage = page;
                // Notifies a full data change rather than an inserted range.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, a log entry is written and the loading indicators cleared; posts stays
                // unchanged.
                if (refreshMode == 1)
                    swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
            }
        });
        // 10000 ms timeout, one retry and backoff multiplier 1.0; Volley raises the timeout by
        // timeout × multiplier, so the retry allows 20000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Hands the request to the queue from Request_volly.getinstans; responses are delivered
        // later through the listeners above.
        Request_volly.getinstans(context).add(jsonArrayRequest);
       return jsonArrayRequest;
    }
}

/*
 * Feeds a RecyclerView with posts from one WordPress category, fetched a page at a time via
 * Volley. The constructor connects an Adapter_post to the posts list. checkscroll then sets a
 * linear layout manager and a scroll listener that calls server_connect whenever a new page is
 * wanted. On success, each array element is converted into a Datamodel_post, with the date turned
 * into a Persian year/month/day string, added to posts, and the adapter is told the data changed.
 * Both callbacks reset the loading indicators, and lastLoadedPage filters out pages that were
 * already applied.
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

public class Api_mshimi_polimer implements Base_url {
    private static final String TAG = "server_error";
    /**
     * The list the adapter displays; pages are appended to it and nothing in this class empties
     * it.
     */
    List<Datamodel_post> posts=new ArrayList<>();
    Adapter_post adapter;
    Context context ;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * If 1, the swipe-refresh spinner is stopped by both callbacks; other values skip swipeRefresh
     * entirely.
     */
    int refreshMode;
    /**
     * If 1, the progress wheel appears when a request starts; it is hidden on success or error
     * regardless.
     */
    int showLoading;
    WaveSwipeRefreshLayout swipeRefresh;
    /**
     * Largest page already applied, initially -1 so the first page of any number from 0 up is
     * accepted.
     */
    int lastLoadedPage = -1;
    public Api_mshimi_polimer(Context context, RecyclerView recyclerView, RequestQueue rq, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeRefresh, int refreshMode, int showLoading) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshMode = refreshMode;
        this.showLoading = showLoading;
        this.swipeRefresh = swipeRefresh;
        // Shares the posts instance, so new items become visible after notifyDataSetChanged.
        this.adapter = new Adapter_post(context,posts);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Required for scroll-driven paging; it sets both the layout manager and the listener that
     * calls server_connect.
     */
    public void checkscroll(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect(page);
            }
        };
// Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
    }
    public JsonArrayRequest server_connect(final int page) {
        if(showLoading==1) progressWheel.setVisibility(View.VISIBLE);
        // The request filters by category and page; the embedded author, term and media data read
        // below only exist because of _embed.
        String URL = "https://posts.example/wp-json/wp/v2/posts?_embed&categories=10034&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (refreshMode==1) swipeRefresh.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    final Datamodel_post post = new Datamodel_post();
                    // Skips every item of a page that is not above lastLoadedPage, so duplicates
                    // are not appended.
                    if (page > lastLoadedPage) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            post.setId(jsonObject.getString("id"));
                            post.setUrl_post(jsonObject.getString("link"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            // The view count is read from index 0 of post_views_count in
                            // post-meta-fields.
                            post.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));
                            JSONObject jsonObject2 = jsonObject.getJSONObject("_embedded");
                            post.setAuthor(jsonObject2.getJSONArray("author").getJSONObject(0).getString("name"));
                            // Category id and name are taken from the first element of the first
                            // wp:term group.
                            JSONObject jsonObject3 = jsonObject2.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                            post.setId_category(jsonObject3.getString("id"));
                            post.setTerm(jsonObject3.getString("name"));
                            post.setImagepost(jsonObject2.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));
                            String date = jsonObject.getString("date");
                            String year = date.substring(0, 4);
                            // Month and day are cut by offsets from the end of a 19-character
                            // YYYY-MM-DDTHH:MM:SS string: 19-12=7 and 19-9=10 close the month and
                            // day slices.
                            String month = date.substring(5, date.length() - 12);
                            String day = date.substring(8, date.length() - 9);
                            DateConverter dateConverter = new DateConverter();
                            dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            // Persian year, month and day are combined with slashes for display.
                            String shamsi_date = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();
                            post.setDate(shamsi_date);
                            posts.add(post);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Moves to this page after the loop, including when the guard let nothing through.
                lastLoadedPage = page;
                // Triggers a full rebind of the list after each page.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logging and indicator reset happen here; the page can be requested again
                // since no state advances.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshMode==1) swipeRefresh.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);

            }
        });
        // 10000 ms timeout, one retry, and a default backoff of 1, so the retry allows 20000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueued on the queue that Request_volly.getinstans(context) returns; the request is
        // also returned to the caller.
        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }
}

/*
 * Loads pages of WordPress posts with embedded author, category and featured media, and shows them
 * in a horizontally scrolling RecyclerView. The constructor binds an Adapter_scroll_posts to the
 * shared posts list. checkscroll installs the layout manager and an endless-scroll listener, whose
 * onLoadMore calls server_connect with a page number. Each response parses its posts, appends them
 * to the same list and refreshes the adapter, so pages accumulate in load order. Failures are only
 * logged, and the progress wheel is hidden.
 */
package com.altalor.app.Api;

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
import com.altalor.app.Adapter.Adapter_scroll_posts;
import com.altalor.app.Datamodel.Datamodel_post;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_posts implements Base_url {
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    /**
     * The adapter reads this list directly. server_connect appends to it and then notifies the
     * adapter.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_scroll_posts adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static final String TAG = "server_error";
    /**
     * Holds the last page number whose response has arrived. It is set after parsing, not when the
     * request is sent.
     */
    int page;

    public Api_posts(Context context, RecyclerView recyclerView, ProgressWheel progressWheel, RequestQueue requestQueue) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        adapter = new Adapter_scroll_posts(context, posts);
        // A RecyclerView lays nothing out without a layout manager, so checkscroll must run before
        // any item is shown or any page loads on scroll.
        recyclerView.setAdapter(adapter);

    }

    public void checkscroll() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener gets the same layout manager that the view uses. Each onLoadMore passes its
        // page value as posit straight to server_connect.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int posit, int totalItemsCount, RecyclerView view) {
                server_connect(posit);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public JsonArrayRequest server_connect(final int posit) {
        progressWheel.setVisibility(View.VISIBLE);

        // _embed makes WordPress inline the author, terms and featured media that the parsing
        // below reads. page picks which page of posts comes back.
        String url = "https://blog.example/wp-json/wp/v2/posts?_embed" + "&page=" + posit;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_post post = new Datamodel_post();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        post.setId(jsonObject.getString("id"));
                        post.setUrl_post(jsonObject.getString("link"));
                        post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                        post.setContent(jsonObject.getJSONObject("content").getString("rendered"));

                        // The view count is the first element of post_views_count under
                        // post-meta-fields. A post without that field throws and is skipped, like
                        // a post missing any other key in this block.
                        post.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                        JSONObject _embedded = jsonObject.getJSONObject("_embedded");

                        post.setAuthor(_embedded.getJSONArray("author").getJSONObject(0).getString("name"));

                        // The category is the first term of the first taxonomy group in wp:term,
                        // so a post with several categories shows only that one.
                        JSONObject wp_term = _embedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);

                        post.setId_category(wp_term.getString("id"));

                        post.setTerm(wp_term.getString("name"));

                        // A post whose _embedded has no wp:featuredmedia throws here and is not
                        // added, even though its earlier fields were already read.
                        post.setImagepost(_embedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));
                        String datepost = jsonObject.getString("date");

                        // Split the Gregorian date and convert it to the Persian calendar
                        String year = datepost.substring(0, 4);
                        // The date is sliced the same way as in the comments code. For
                        // YYYY-MM-DDTHH:MM:SS, length 19, month is substring(5, 7) and day is
                        // substring(8, 10).
                        String month = datepost.substring(5, datepost.length() - 12);
                        String day = datepost.substring(8, datepost.length() - 9);

                        DateConverter dateConverter = new DateConverter();
                        dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

                        post.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());


                        posts.add(post);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                page = posit;
                // notifyDataSetChanged rebinds the whole list, so the adapter shows every post
                // appended so far, not only this page.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a log entry is written, so the list simply stops growing for this page.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                progressWheel.setVisibility(View.GONE);
            }
        });
        final int MY_SOCKET_TIMEOUT_MS = 10000;
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(arrayRequest);
        // The request is returned after it has been queued, which lets the caller keep a handle on
        // it.
        return arrayRequest;
    }
}

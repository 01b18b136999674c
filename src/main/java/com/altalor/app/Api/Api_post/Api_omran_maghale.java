/*
 * Requests pages of posts in a single category from a WordPress REST endpoint and shows them in a
 * RecyclerView using Adapter_post. The posts list is bound to the adapter at construction.
 * checkscroll adds a linear layout plus an endless-scroll listener that sends each page number to
 * server_connect. The Volley response is parsed into Datamodel_post objects that are appended to
 * posts before the adapter is told to refresh. The callbacks share posts, lastPage and the two
 * flags with the calling code, and scroll loading starts only after checkscroll.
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

public class Api_omran_maghale implements Base_url {
    private static final String TAG = "server_error";
    Adapter_post adapter;
    Context context;
    /**
     * The same object Adapter_post receives; parsed posts are appended, never removed here.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    RecyclerView recyclerView;
    /**
     * Page of the most recently handled response; -1 lets the first page of 0 or more pass the
     * page > lastPage test.
     */
    int lastPage = -1;
    /**
     * Only 1 lets the callbacks stop the swipe-refresh animation; other values never touch
     * swipeLayout.
     */
    int refreshFlag;
    /**
     * Only 1 shows the wheel on request start; both callbacks hide it whatever the flag holds.
     */
    int progressFlag;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeLayout;


    public Api_omran_maghale(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel,
                             WaveSwipeRefreshLayout swipeLayout, int refreshFlag, int progressFlag) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshFlag = refreshFlag;
        this.progressFlag = progressFlag;
        this.swipeLayout = swipeLayout;
        adapter = new Adapter_post(context, posts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * No page loads on scroll until this runs; it sets the layout manager that the listener is
     * constructed with.
     */
    public void checkscroll() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int allCount, RecyclerView view) {
                // Each page reported by the listener is fetched with one request.
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Queues one page request and returns it right away; the parsing happens when Volley calls
     * onResponse.
     */
    public JsonArrayRequest server_connect(int page) {
        if (progressFlag == 1) progressWheel.setVisibility(View.VISIBLE);

        // _embed nests author, terms and featured media in _embedded for the parser, and the page
        // number is the final parameter.
        String url = "https://site.example/wp-json/wp/v2/posts?_embed&categories=11&page=" + page;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (refreshFlag == 1) swipeLayout.setRefreshing(false);
                        // Hidden on every successful response, even an empty array. The error path
                        // hides it as well.
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_post datamodel_post = new Datamodel_post();

                            // A response for a page no higher than lastPage adds nothing, which
                            // keeps a repeated page from duplicating rows.
                            if (page > lastPage) {
                                // Failures are caught per post: a missing field, an empty array or
                                // a bad date skips just that post after printing its trace.
                                try {
                                    JSONObject list = response.getJSONObject(i);
                                    datamodel_post.setId(list.getString("id"));
                                    datamodel_post.setUrl_post(list.getString("link"));

                                    datamodel_post.setTitle(list.getJSONObject("title").getString("rendered"));

                                    datamodel_post.setContent(list.getJSONObject("content").getString("rendered"));
                                    // Uses only the first element of post_views_count.
                                    datamodel_post.setView(list.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                                    JSONObject object_embeded = list.getJSONObject("_embedded");
                                    JSONArray Jarray_author = object_embeded.getJSONArray("author");
                                    JSONObject object0_a = Jarray_author.getJSONObject(0);
                                    datamodel_post.setAuthor(object0_a.getString("name"));
                                    JSONArray Jarray_term = object_embeded.getJSONArray("wp:term");
                                    // The category id and name come from the first term of the
                                    // first wp:term group.
                                    JSONArray object0_term = Jarray_term.getJSONArray(0);
                                    JSONObject r = object0_term.getJSONObject(0);
                                    datamodel_post.setId_category(r.getString("id"));
                                    datamodel_post.setTerm(r.getString("name"));
                                    // An absent or empty wp:featuredmedia makes this or the next
                                    // line throw, and the post is dropped.
                                    JSONArray Jarray_image = object_embeded.getJSONArray("wp:featuredmedia");
                                    JSONObject object0_mg = Jarray_image.getJSONObject(0);

                                    datamodel_post.setImagepost(object0_mg.getString("source_url"));


                                    String str = list.getString("date");
                                    String year = str.substring(0, 4);
                                    // With "2020-03-15T10:20:30" (19 characters), month =
                                    // substring(5, 7) = "03" and day = substring(8, 10) = "15";
                                    // other lengths shift these end-based cuts.
                                    String month = str.substring(5, str.length() - 12);
                                    String day = str.substring(8, str.length() - 9);
                                    int yearj, monthj, dayj;
                                    DateConverter dateConverter = new DateConverter();
                                    // Integer.parseInt drops the leading zero, so "03" is passed
                                    // as 3.
                                    dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                    yearj = dateConverter.getYear();
                                    monthj = dateConverter.getMonth();
                                    dayj = dateConverter.getDay();
                                    // Printed as year/month/day with no zero padding.
                                    datamodel_post.setDate(yearj + "/" + monthj + "/" + dayj);


                                    // Only a post whose every field parsed is appended.
                                    posts.add(datamodel_post);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Updated once after the loop, so all posts in one response share the same
                        // check.
                        lastPage = page;

                        // The full list is redrawn after every response, even when nothing was
                        // appended.
                        adapter.notifyDataSetChanged();


                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs, then resets the progress wheel and the refresh indicator.
                        Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                        if (refreshFlag == 1) swipeLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);

                    }
                });

        // Allows 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley runs both listeners on the main thread, where their view calls belong.
        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }
}

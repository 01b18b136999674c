/*
 * Fetches one category's posts from a posts REST endpoint page by page and lists them in a
 * RecyclerView through Adapter_post. Construction binds the adapter to the posts list; checkscroll
 * then gives the view a linear layout and an endless-scroll listener that calls server_connect for
 * each page it reports. server_connect queues a Volley GET request, and the success listener
 * converts each JSON item to a Datamodel_post, appends it, stores the page in lastPage and
 * refreshes the adapter. Either outcome hides the progress wheel and, with refreshFlag 1, stops
 * the swipe refresh.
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

public class Api_khabar_hamayesh implements Base_url {

    /**
     * Set only by checkscroll; it stays null if that method is never called.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private static final String TAG = "server_error";
    Context context;
    RecyclerView recyclerView ;
    ProgressWheel progressWheel;
    /**
     * Kept as an ArrayList instance because the constructor casts it to that type.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_post adapter;
    /**
     * Of these, only lastPage has an initialiser, -1, so any first page from 0 up passes the
     * newer-page check; the flags are on when they equal 1.
     */
    int refreshFlag, progressFlag, lastPage = -1;
    WaveSwipeRefreshLayout swipeRefresh;


    public Api_khabar_hamayesh(Context context
            , RecyclerView recyclerView, final RequestQueue requestQueue , ProgressWheel progressWheel
            , WaveSwipeRefreshLayout swipeRefresh, int refreshFlag, int progressFlag
    ){

        this.context=context;
        this.recyclerView=recyclerView;

        this.progressWheel=progressWheel;
        this.refreshFlag=refreshFlag;
        this.progressFlag=progressFlag;
        this.swipeRefresh=swipeRefresh;
        // Relies on posts being an ArrayList; the response listener appends to posts and then
        // calls notifyDataSetChanged.
        adapter = new Adapter_post(context,(ArrayList<Datamodel_post>) posts);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Adds a new vertical LinearLayoutManager and a scroll listener; listeners accumulate across
     * calls, so calling it again can fetch a page twice.
     */
    public void checkscroll() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);


        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Hands the listener's page number directly to the request builder.
                server_connect(page);
            }

        };
        recyclerView.addOnScrollListener(scrollListener);

    }


    public JsonArrayRequest server_connect(final int page) {

        // Made visible only when progressFlag is 1, but hidden by both callbacks in every case.
        if (progressFlag==1)
            progressWheel.setVisibility(View.VISIBLE);
        // The page number follows a fixed categories filter.
        String url="https://site.example/wp-json/wp/v2/posts?_embed&categories=16183&page="+page;
        JsonArrayRequest objectRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Datamodel_post datamodel_post;

                        // The swipe animation is stopped only for refreshFlag 1.
                        if (refreshFlag==1)
                            swipeRefresh.setRefreshing(false);

                        progressWheel.setVisibility(View.GONE);

                        // With an empty response nothing is added, though lastPage is still set
                        // and the adapter is still notified.
                        for (int i = 0; i < response.length(); i++) {
                            datamodel_post=new Datamodel_post();
                            // only pages newer than the last loaded one are added
                            if (page > lastPage) {
                                try {
                                    JSONObject item = response.getJSONObject(i);

                                    // A numeric id is returned as its text.
                                    datamodel_post.setId(item.getString("id"));

                                    datamodel_post.setUrl_post(item.getString("link"));
                                    //title
                                    JSONObject jsonObjectTitle=item.getJSONObject("title");
                                    datamodel_post.setTitle(jsonObjectTitle.getString("rendered"));
                                    //content
                                    JSONObject jsonObjectContent=item.getJSONObject("content");
                                    datamodel_post.setContent(jsonObjectContent.getString("rendered"));
                                    //view
                                    JSONObject jsonObjectMeta=item.getJSONObject("post-meta-fields");
                                    JSONArray jsonArrayView=jsonObjectMeta.getJSONArray("post_views_count");
                                    // The first view count is taken; if the array is empty,
                                    // getString(0) throws and the post is skipped.
                                    datamodel_post.setView(jsonArrayView.getString(0));

                                    //embedded
                                    JSONObject jsonObjectEmbedded=item.getJSONObject("_embedded");
                                    JSONArray jsonArrayAuthor=jsonObjectEmbedded.getJSONArray("author");
                                    // Only the first embedded author is read.
                                    JSONObject jsonObjectAuthor=jsonArrayAuthor.getJSONObject(0);
                                    datamodel_post.setAuthor(jsonObjectAuthor.getString("name"));

                                    JSONArray jsonArrayWpTerm=jsonObjectEmbedded.getJSONArray("wp:term");
                                    JSONArray jsonArrayWpTermIn=jsonArrayWpTerm.getJSONArray(0);
                                    // The category id and name come from the first term in the
                                    // first wp:term list.
                                    JSONObject jsonObjectWpTermIn=jsonArrayWpTermIn.getJSONObject(0);
                                    datamodel_post.setId_category(jsonObjectWpTermIn.getString("id"));
                                    datamodel_post.setTerm(jsonObjectWpTermIn.getString("name"));

                                    JSONArray jsonArrayWpfeaturedmedia=jsonObjectEmbedded.getJSONArray("wp:featuredmedia");
                                    // A missing or empty featured media array throws, so the post
                                    // is not added.
                                    JSONObject jsonObjectWpfeaturedmedia=jsonArrayWpfeaturedmedia.getJSONObject(0);
                                    datamodel_post.setImagepost(jsonObjectWpfeaturedmedia.getString("source_url"));

                                    String date= item.getString("date");
                                    String year = date.substring(0, 4);
                                    String month = date.substring(5, date.length() - 12);
                                    // The offsets assume exactly 19 characters: for
                                    // 2022-01-09T23:59:59, the month is substring(5, 7) = "01" and
                                    // the day is substring(8, 10) = "09".
                                    String day = date.substring(8, date.length() - 9);
                                    DateConverter dateConverter = new DateConverter();
                                    // Any substring or parseInt failure is caught below and drops
                                    // only this post.
                                    dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                    datamodel_post.setDate(dateConverter.getYear()+ "/"+dateConverter.getMonth() + "/"+dateConverter.getDay());

                                    // Added only once every field has been read, so incomplete
                                    // posts never appear.
                                    posts.add(datamodel_post);
                                } catch (Exception e) {
                                    // The loop continues with the next item after a failure.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Stored even for a page that was not newer, so lastPage can decrease.
                        lastPage = page;
                        // One notification after the loop shows all the posts added from this
                        // response.
                        adapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure is logged and the indicators are cleared. Nothing is added and
                        // lastPage keeps its value.
                        if (refreshFlag==1)
                            swipeRefresh.setRefreshing(false);
                        // Both indicators are reset before the error is logged.
                        progressWheel.setVisibility(View.GONE);
                        Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                    }
                }
        );
        // Each attempt has a 10000 ms timeout and uses Volley's default retry count and backoff
        // multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the queue returned by Request_volly.getinstans, and the listeners
        // fire when it finishes.
        Request_volly.getinstans(context).add(objectRequest);

        // Returned already queued; the results arrive later through the listeners.
        return objectRequest;
    }



}

/*
 * Pulls the posts of a single category from a WordPress REST endpoint in pages and renders them in
 * a RecyclerView through Adapter_post. The constructor binds the adapter to the posts list.
 * checkscroll attaches a scroll listener that calls server_connect for each page it reports. The
 * success callback converts each JSON post, including its date into the Persian calendar, appends
 * it and refreshes the adapter. lastPage lets a response for an old page be ignored.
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

public class Api_computer_graphic implements Base_url {
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    Adapter_post adapter;
    /**
     * Grows only by appending; nothing here removes or reorders entries.
     */
    List<Datamodel_post>posts=new ArrayList<>();
    WaveSwipeRefreshLayout swipeLayout;
    int refreshMode;
    int progressMode;
    /**
     * Compared with each response's page; only a larger page adds rows.
     */
    int lastPage=-1;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static final String TAG = "server_error";

    /**
     * Views and mode flags are stored for the callbacks, which run later on the main thread.
     */
    public Api_computer_graphic(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshMode, int progressMode) {
        this.context = context;
        this.recyclerView=recyclerView;
        this.progressWheel=progressWheel;
        this.refreshMode=refreshMode;
        this.progressMode=progressMode;
        this.swipeLayout=swipeLayout;
        adapter=new Adapter_post(context,posts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Without this call only explicit server_connect calls load data, since nothing else triggers
     * paging.
     */
    public void checkscroll() {
        final LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener=new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Both callbacks capture page, which is why it must be effectively final.
     */
    public JsonArrayRequest server_connect(int page){
        if (progressMode==1)progressWheel.setVisibility(View.VISIBLE);
        final String url="https://blog-site.example/wp-json/wp/v2/posts?_embed&categories=22&page="+page;
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Swipe refresh is stopped before parsing so the indicator ends even if
                        // every post fails.
                        if (refreshMode==1)swipeLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        for (int i=0;i<response.length();i++){
                            Datamodel_post post=new Datamodel_post();
                            // For example, with lastPage 2 a late response for page 1 adds
                            // nothing.
                            if (page>lastPage) {
                                try {
                                    JSONObject temp = response.getJSONObject(i);

                                    post.setId(temp.getString("id"));
                                    post.setUrl_post(temp.getString("link"));
                                    post.setTitle(temp.getJSONObject("title").getString("rendered"));
                                    post.setContent(temp.getJSONObject("content").getString("rendered"));
                                    // post-meta-fields is a custom field object; a post lacking it
                                    // is skipped by the catch.
                                    post.setView(temp.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                                    JSONObject embedded = temp.getJSONObject("_embedded");
                                    post.setAuthor(embedded.getJSONArray("author").getJSONObject(0).getString("name"));


                                    // The first term of the first term group becomes the post's
                                    // category id and name.
                                    final JSONObject cat = embedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                                    post.setId_category(cat.getString("id"));
                                    post.setTerm(cat.getString("name"));


                                    post.setImagepost(embedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                                    String date = temp.getString("date");
                                    String year = date.substring(0, 4);
                                    // With the usual 19-character timestamp this takes characters
                                    // 5-6 as the month.
                                    String mon = date.substring(5, date.length() - 12);
                                    String day = date.substring(8, date.length() - 9);

                                    DateConverter dateObj = new DateConverter();
                                    // The converter is created per post, so no converted state
                                    // carries from one post to the next.
                                    dateObj.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(mon), Integer.parseInt(day));

                                    post.setDate(dateObj.getYear() + "/" + dateObj.getMonth() + "/" + dateObj.getDay());

                                    posts.add(post);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Set to this page on any success, even when every item failed to parse.
                        lastPage=page;
                        // Notifies once after the loop so the adapter redraws with all new posts
                        // together.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error.toString() gives the Volley error type and message for the log.
                Log.e(TAG, "onErrorResponse_server_post: "+error.toString());
                if (refreshMode==1)swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
            }
        });

        // Requests wait ten seconds, retry once, and keep the same timeout.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        // Queued and returned at once; the callbacks above run when the response arrives.
        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }

}

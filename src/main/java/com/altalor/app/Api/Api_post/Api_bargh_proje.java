/*
 * Requests posts filtered by a category list from a WordPress REST endpoint, one page at a time,
 * and shows them in a RecyclerView via Adapter_post. checkscroll must run to make scrolling fetch
 * further pages; each page then goes through server_connect, whose success callback turns every
 * JSON post into a Datamodel_post and appends it to the list the adapter reads. lastPage rises
 * with each handled page so repeats are skipped. Both callbacks hide the progress wheel and, with
 * refreshMode 1, end the swipe refresh.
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

public class Api_bargh_proje implements Base_url {
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    Adapter_post adapter;
    /**
     * Same list instance the adapter holds; replacing it instead of appending would leave the
     * adapter showing the old one.
     */
    List<Datamodel_post>posts=new ArrayList<>();
    WaveSwipeRefreshLayout swipeLayout;
    int refreshMode;
    int progressMode;
    /**
     * -1 means no page has been handled yet.
     */
    int lastPage=-1;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static final String TAG = "server_error";

    /**
     * The requestQueue argument is not stored; requests go through Request_volly instead.
     */
    public Api_bargh_proje(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshMode, int progressMode) {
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
     * The listener's page numbers feed server_connect directly, so their start value decides the
     * first page asked for.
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

    public JsonArrayRequest server_connect(int page){
        // progressMode 1 shows the wheel at request time; both callbacks hide it unconditionally.
        if (progressMode==1)progressWheel.setVisibility(View.VISIBLE);
        // The page number is appended unchecked, so the caller decides which pages exist.
        final String url="https://blog-site.example/wp-json/wp/v2/posts?_embed&categories=27+16234&page="+page;
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Only refreshMode 1 stops the swipe animation; other values leave it to
                        // the caller.
                        if (refreshMode==1)swipeLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        for (int i=0;i<response.length();i++){
                            Datamodel_post post=new Datamodel_post();
                            // Skipping here keeps a page that arrives a second time from being
                            // listed twice.
                            if (page>lastPage) {
                                // Every field is read inside one try, so the first failure drops
                                // the whole post rather than leaving it half filled.
                                try {
                                    JSONObject temp = response.getJSONObject(i);

                                    post.setId(temp.getString("id"));
                                    post.setUrl_post(temp.getString("link"));
                                    post.setTitle(temp.getJSONObject("title").getString("rendered"));
                                    post.setContent(temp.getJSONObject("content").getString("rendered"));
                                    post.setView(temp.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                                    JSONObject embedded = temp.getJSONObject("_embedded");
                                    post.setAuthor(embedded.getJSONArray("author").getJSONObject(0).getString("name"));


                                    // wp:term is an array of arrays; only the first entry of the
                                    // first inner array is used.
                                    final JSONObject cat = embedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                                    post.setId_category(cat.getString("id"));
                                    post.setTerm(cat.getString("name"));


                                    post.setImagepost(embedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                                    String date = temp.getString("date");
                                    String year = date.substring(0, 4);
                                    // For a 19-character timestamp the cut is 5 to 7 for the month
                                    // and 8 to 10 for the day.
                                    String mon = date.substring(5, date.length() - 12);
                                    String day = date.substring(8, date.length() - 9);

                                    DateConverter dateObj = new DateConverter();
                                    // Integer.parseInt throws on a non-numeric slice, which the
                                    // catch below turns into a skipped post.
                                    dateObj.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(mon), Integer.parseInt(day));

                                    post.setDate(dateObj.getYear() + "/" + dateObj.getMonth() + "/" + dateObj.getDay());

                                    posts.add(post);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Raised after each successful response for a higher page, including an
                        // empty one.
                        if (page>lastPage) lastPage=page;
                        // One full refresh per response, after all items of the page are in the
                        // list.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is neither recorded nor retried from here; only Volley's single
                // retry has already run.
                Log.e(TAG, "onErrorResponse_server_post: "+error.toString());
                if (refreshMode==1)swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
            }
        });

        // Ten-second timeout, one retry, multiplier 1.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }


}

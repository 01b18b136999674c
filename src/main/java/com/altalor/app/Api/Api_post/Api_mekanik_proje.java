/*
 * Pulls posts of a fixed category filter from a paged JSON posts endpoint and lists them in a
 * RecyclerView. The constructor attaches an adapter to the posts list, and checkscroll adds a
 * linear layout manager plus an endless-scroll listener that passes each requested page to
 * server_connect. That method queues a GET, and its success listener builds a Datamodel_post per
 * JSON post, with the date turned from Gregorian into Persian year/month/day, before redrawing the
 * adapter. All responses share lastPage, which lets a page be appended only when its number is
 * above the last one handled.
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

public class Api_mekanik_proje implements Base_url {
    Context context;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter by reference and only appended to, so each accepted page extends the
     * visible list.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_post adapter;
    ProgressWheel progressWheel;
    int refreshMode;
    int loadMode;
    WaveSwipeRefreshLayout swipeRefresh;
    /**
     * Starting at -1 makes the first response pass the page check for any page of 0 or more.
     */
    int lastPage = -1;
    private static final String TAG = "server_error";
    private EndlessRecyclerViewScrollListener scrollListener;

    public Api_mekanik_proje(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeRefreshLayout, int refreshMode, int loadMode) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshMode = refreshMode;
        this.loadMode = loadMode;
        this.swipeRefresh = swipeRefreshLayout;
        adapter = new Adapter_post(context, posts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Call once after construction; it creates the layout manager the scroll listener depends on,
     * and each extra call adds another listener.
     */
    public void checkscroll() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect(page);
            }
        };
//         Adds the scroll listener to RecyclerView

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Makes the progress wheel visible when loadMode is 1, then queues the request and returns it
     * without waiting.
     */
    public JsonArrayRequest server_connect(final int page) {
        if (loadMode == 1) {
            progressWheel.setVisibility(View.VISIBLE);
        }
        // The page value is added as given; the category filter part of the URL is fixed for this
        // class.
        String url_server = "https://site.example/wp-json/wp/v2/posts?_embed&categories=31+16233&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url_server, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (refreshMode == 1) {
                    swipeRefresh.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_post datamodel_post = new Datamodel_post();
                    // Checked for each item: a reply for page 3 after lastPage 5 appends nothing,
                    // and lastPage then becomes 3.
                    if (page > lastPage) {
                        // Any parse failure for this post, such as a missing field or a short
                        // date, skips just this post.
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            datamodel_post.setId(jsonObject.getString("id"));
                            datamodel_post.setUrl_post(jsonObject.getString("link"));
                            datamodel_post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            datamodel_post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            // The first element of post_views_count is stored as the view count,
                            // as text.
                            datamodel_post.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                            // The embedded author, term and media data exist because the request
                            // URL includes _embed.
                            JSONObject embedded = jsonObject.getJSONObject("_embedded");
                            String author = embedded.getJSONArray("author").getJSONObject(0).getString("name");
                            datamodel_post.setAuthor(author);

                            // The first term of the first term group supplies the category id and
                            // name.
                            JSONObject object_category = embedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                            datamodel_post.setId_category(object_category.getString("id"));
                            datamodel_post.setTerm(object_category.getString("name"));

                            // A post lacking a featured media entry throws here and is not added.
                            String imagepost = embedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url");
                            datamodel_post.setImagepost(imagepost);


                            // Fixed offsets: with a 19-character yyyy-MM-ddTHH:mm:ss value,
                            // length()-12 gives 7 and length()-9 gives 10, so month is characters
                            // 5–6 and day 8–9; other lengths move both ends.
                            String dateString = jsonObject.getString("date");
                            String yearsalmiladi = dateString.substring(0, 4);
                            String monthmiladi = dateString.substring(5, dateString.length() - 12);
                            String daymiladi = dateString.substring(8, dateString.length() - 9);

                            DateConverter converter = new DateConverter();
                            converter.gregorianToPersian(Integer.parseInt(yearsalmiladi), Integer.parseInt(monthmiladi), Integer.parseInt(daymiladi));
                            // The converted parts are joined as year/month/day separated by
                            // slashes.
                            String date = converter.getYear() + "/" + converter.getMonth() + "/" + converter.getDay();
                            datamodel_post.setDate(date);
                            posts.add(datamodel_post);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Stored after every successful reply, even one that added no posts.
                lastPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure leaves both the list and lastPage unchanged.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshMode == 1) {
                    swipeRefresh.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);
            }
        });
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }

}

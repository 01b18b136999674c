/*
 * Fetches one category of posts from a WordPress REST endpoint in pages and shows them in a
 * RecyclerView. The constructor hooks an Adapter_post to the posts list. checkscroll sets a linear
 * layout manager and an endless-scroll listener whose onLoadMore calls server_connect with the
 * next page number. Each successful response is parsed into Datamodel_post items, appended, and
 * followed by notifyDataSetChanged. lastPage keeps a response whose page number is not above the
 * last handled one from adding items.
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

public class Api_modiriat implements Base_url {
    Context context;
    RecyclerView recyclerView;
    Adapter_post adapter;
    /**
     * The list the adapter renders; responses only append to it, so earlier pages stay in place.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeLayout;
    int refreshEnabled;
    int progressEnabled;
    private static final String TAG = "server_error";
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Begins below any real page number, so the first response, page 0 or higher, is accepted.
     */
    int lastPage = -1;

    public Api_modiriat(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshEnabled, int progressEnabled) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshEnabled = refreshEnabled;
        this.progressEnabled = progressEnabled;
        this.swipeLayout = swipeLayout;

        // The adapter is attached to the still-empty list; checkscroll supplies the layout
        // manager.
        adapter = new Adapter_post(context, posts);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Loading on scroll starts only once this runs. The listener works from the same
     * LinearLayoutManager installed here, and repeated calls stack extra listeners.
     */
    public void checkscroll() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pagenum, int totalItemsCount, RecyclerView view) {
                // The listener's page number is passed through unchanged into the request URL.
                server_connect(pagenum);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    public JsonArrayRequest server_connect(final int pagenum) {
        if (progressEnabled == 1) {
            progressWheel.setVisibility(View.VISIBLE);
        }

        // _embed makes the API include author, terms and featured media under "_embedded"; without
        // it the lookups below would throw.
        String url = "https://posts.example/wp-json/wp/v2/posts?_embed&categories=6&page=" + pagenum;

        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (refreshEnabled == 1) {
                            swipeLayout.setRefreshing(false);
                        }

                        // Hidden on success whether or not progressEnabled showed it.
                        progressWheel.setVisibility(View.GONE);

                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_post post = new Datamodel_post();
                            // Only pages newer than lastPage are parsed. With lastPage at 1, page
                            // 1 again contributes nothing, while page 2 is parsed.
                            if (pagenum > lastPage)
                                try {
                                    // Any absent key, empty nested array or bad date jumps to the
                                    // catch. Because posts.add is last, that item is skipped whole
                                    // and the loop goes on.
                                    JSONObject obj = response.getJSONObject(i);

                                    post.setId(obj.getString("id"));
                                    post.setUrl_post(obj.getString("link"));
                                    post.setTitle(obj.getJSONObject("title").getString("rendered"));
                                    post.setContent(obj.getJSONObject("content").getString("rendered"));
                                    post.setView(obj.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));
                                    // Author name comes from the first embedded author entry.
                                    post.setAuthor(obj.getJSONObject("_embedded").getJSONArray("author").getJSONObject(0).getString("name"));
                                    post.setId_category(obj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("id"));
                                    post.setTerm(obj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("name"));
                                    post.setImagepost(obj.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                                    String date = obj.getString("date");
                                    String year1 = date.substring(0, 4);
                                    // Assumes a 19-character YYYY-MM-DDThh:mm:ss date: 19 - 12 = 7
                                    // ends month1 at index 7, giving characters 5 and 6.
                                    String month1 = date.substring(5, date.length() - 12);
                                    // 19 - 9 = 10 ends day1 at index 10, giving characters 8 and
                                    // 9. Another length moves both cuts and can break parseInt.
                                    String day1 = date.substring(8, date.length() - 9);
                                    DateConverter dateConverter = new DateConverter();
                                    dateConverter.gregorianToPersian(Integer.parseInt(year1), Integer.parseInt(month1), Integer.parseInt(day1));
                                    post.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());

                                    posts.add(post);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                        // Set after each response even when nothing was added. So page 1 arriving
                        // after page 3 drops it to 1, and pages 2 and 3 would be accepted again.
                        lastPage = pagenum;
                        // Notifies for the whole data set rather than just the appended range.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // lastPage is not updated on failure, so the same page remains loadable.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshEnabled == 1) {
                    swipeLayout.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);
            }
        }
        );
        // Add the request to the RequestQueue.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued after the retry policy is set, so the 10-second timeout with Volley's default
        // retry count and backoff governs every attempt. The queue is obtained from
        // Request_volly.getinstans.
        Request_volly.getinstans(context).add(request);

        return request;
    }
}

/*
 * Loads posts from a WordPress REST endpoint, filtered by the category value in the URL, page by
 * page into a RecyclerView. The constructor attaches an Adapter_post backed by the posts list.
 * checkscroll gives the view a linear layout manager and an endless-scroll listener that passes
 * page numbers to server_connect. A successful response becomes Datamodel_post items appended to
 * posts, and then the adapter is told to redraw. lastPage stops a page number not above the last
 * one handled from adding items.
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

public class Api_memari_proje implements Base_url {
    Context context;
    RecyclerView recyclerView;
    Adapter_post adapter;
    /**
     * Shared with the adapter by reference, so appending here and notifying is the only way rows
     * reach the screen.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeLayout;
    int refreshEnabled;
    int progressEnabled;
    private static final String TAG = "server_error";
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * -1 so the first page handled, numbered 0 or more, is never rejected.
     */
    int lastPage = -1;

    public Api_memari_proje(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshEnabled, int progressEnabled) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshEnabled = refreshEnabled;
        this.progressEnabled = progressEnabled;
        this.swipeLayout = swipeLayout;

        // Bound while the list is empty; the layout manager arrives only when checkscroll runs.
        adapter = new Adapter_post(context , posts);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Until this is called, scrolling requests nothing. The listener is created over the same
     * LinearLayoutManager set on the view, so its position checks match what is shown.
     */
    public void checkscroll(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(final int pagenum, int totalItemsCount, RecyclerView view) {
                server_connect(pagenum);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }


    public JsonArrayRequest server_connect(final int pagenum) {
        if (progressEnabled == 1) {
            progressWheel.setVisibility(View.VISIBLE);
        }

        // The categories value is sent as written and the page number is appended. _embed puts
        // author, terms and featured media under "_embedded", which the parser reads.
        String url = "https://posts.example/wp-json/wp/v2/posts?_embed&categories=25+16237&page=" +pagenum;

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (refreshEnabled == 1) {
                            swipeLayout.setRefreshing(false);
                        }

                        // Hidden regardless of progressEnabled, also in the error path below.
                        progressWheel.setVisibility(View.GONE);

                        for (int i = 0; i < response.length(); i++) {

                                Datamodel_post post = new Datamodel_post();
                                // Items are parsed only for a page newer than lastPage. With
                                // lastPage at 2, page 2 again adds nothing, while page 3 adds its
                                // items.
                                if (pagenum > lastPage)
                                    try {
                                        // Any lookup that throws sends control to the catch. Since
                                        // posts.add is the last step, that post is left out
                                        // entirely while later items continue.
                                        JSONObject obj = response.getJSONObject(i);

                                        post.setId(obj.getString("id"));
                                        post.setUrl_post(obj.getString("link"));
                                        post.setTitle(obj.getJSONObject("title").getString("rendered"));
                                        post.setContent(obj.getJSONObject("content").getString("rendered"));
                                        // Needs post-meta-fields with a non-empty post_views_count
                                        // array; a post without it is dropped by the catch.
                                        post.setView(obj.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));
                                        post.setAuthor(obj.getJSONObject("_embedded").getJSONArray("author").getJSONObject(0).getString("name"));
                                        // Category id and term name both come from the first entry
                                        // of the first wp:term group.
                                        post.setId_category(obj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("id"));
                                        post.setTerm(obj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("name"));
                                        post.setImagepost(obj.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                                        String date = obj.getString("date");
                                        String year1 = date.substring(0, 4);
                                        // Built for a 19-character YYYY-MM-DDThh:mm:ss date: the
                                        // end is 19 - 12 = 7, so month1 is characters 5 and 6.
                                        String month1 = date.substring(5, date.length() - 12);
                                        // The end is 19 - 9 = 10, so day1 is characters 8 and 9. A
                                        // different length shifts both cuts and can make parseInt
                                        // throw.
                                        String day1 = date.substring(8, date.length() - 9);
                                        DateConverter dateConverter = new DateConverter();
                                        // The parsed parts go through
                                        // DateConverter.gregorianToPersian, and its getters build
                                        // the year/month/day string stored on the post.
                                        dateConverter.gregorianToPersian(Integer.parseInt(year1), Integer.parseInt(month1), Integer.parseInt(day1));
                                        post.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());

                                        posts.add(post);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            // Assigned even if nothing was added. A page lower than lastPage
                            // therefore lowers it: page 1 after page 3 leaves it at 1, and pages 2
                            // and 3 would then pass again.
                            lastPage = pagenum;
                            adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the indicators are reset; lastPage is unchanged, so this page number can
                // still load later.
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
        // setRetryPolicy comes first, so the 10-second timeout with Volley's default retries and
        // backoff applies from the first attempt. The queue comes from Request_volly.getinstans.
        Request_volly.getinstans(context).add(request);

        return request;
    }
}

/*
 * Loads pages of posts for one category from a remote JSON posts endpoint, turns each post into a
 * Datamodel_post and appends it to a list shown in a RecyclerView. The constructor attaches an
 * Adapter_post built on the posts list. checkscroll installs a linear layout and a scroll listener
 * whose onLoadMore calls server_connect with a page number. server_connect queues a Volley GET
 * whose callbacks parse the array, hide the progress wheel, stop the refresh animation when
 * refreshFlag is 1 and redraw the list. lastLoadedPage, kept across calls, stops a page that is
 * not newer than the last handled one from adding posts.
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

public class Api_omran_proje implements Base_url {
    /**
     * Holds posts from every loaded page in arrival order; the success callback appends here, and
     * the adapter is constructed with this same list reference.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    RecyclerView recyclerView;
    Context context;
    Adapter_post adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout refreshLayout;
    /**
     * The two flags act only when equal to 1; lastLoadedPage starts at -1, so the first page
     * received, such as 1, passes the pageNumber > lastLoadedPage test.
     */
    int refreshFlag, showProgressFlag, lastLoadedPage = -1;
    private static final String TAG = "server_error";

    //    constructor
    public Api_omran_proje(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout refreshLayout, int refreshFlag, int showProgressFlag) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshFlag = refreshFlag;
        this.showProgressFlag = showProgressFlag;
        this.refreshLayout = refreshLayout;
        // Attaching the adapter before any request gives the view an empty list that grows as
        // pages arrive.
        adapter = new Adapter_post(context, posts);
        recyclerView.setAdapter(adapter);
    }

    //    check scroll recycler view
    public void checkscroll() {
        // The layout manager is shared with the scroll listener, so checkscroll must run before
        // scrolling can ask for further pages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each load-more event sends a new request for the page the listener supplies;
                // nothing here waits for an earlier request to finish.
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    //    connect to server
    public JsonArrayRequest server_connect(int pageNumber) {
        // The wheel is shown only when showProgressFlag is 1 but hidden on every response or
        // error, whatever the flag.
        if (showProgressFlag == 1) {
            progressWheel.setVisibility(View.VISIBLE);
        }
        // The page number is appended as is; _embed makes the server inline author, terms and
        // featured media, which the parser reads from the _embedded object.
        String url = "https://news.example/wp-json/wp/v2/posts?_embed&categories=24+16236&page=" + pageNumber;
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers this callback on the main thread, so the view and list
                        // updates below run there.
                        if (refreshFlag == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_post datamodel_post = new Datamodel_post();
                            // Tested per item but fixed for the whole response: once page 3 has
                            // been handled, lastLoadedPage is 3, so a second response for page 3
                            // adds none of its items.
                            if (pageNumber > lastLoadedPage) {
                                try {
                                    // Any missing key or empty array from here on throws inside
                                    // this try, so that post is skipped whole, since posts.add
                                    // comes last, and the loop moves to the next item.
                                    JSONObject object_data = response.getJSONObject(i);
                                    datamodel_post.setId(object_data.getString("id"));
                                    datamodel_post.setUrl_post(object_data.getString("link"));
                                    JSONObject object_title = object_data.getJSONObject("title");
                                    datamodel_post.setTitle(object_title.getString("rendered"));
                                    JSONObject object_content = object_data.getJSONObject("content");
                                    datamodel_post.setContent(object_content.getString("rendered"));
                                    JSONObject postmetafieldes = object_data.getJSONObject("post-meta-fields");
                                    // The view count is the first element of the post_views_count
                                    // array, kept as a string.
                                    JSONArray postviewsCountarry = postmetafieldes.getJSONArray("post_views_count");
                                    datamodel_post.setView(postviewsCountarry.getString(0));
                                    JSONObject _embedded = object_data.getJSONObject("_embedded");
                                    JSONArray author = _embedded.getJSONArray("author");
                                    JSONObject object_author = author.getJSONObject(0);
                                    datamodel_post.setAuthor(object_author.getString("name"));
                                    // wp:term is an array of term groups; the category id and name
                                    // come from the first term of the first group.
                                    JSONArray wpTerm = _embedded.getJSONArray("wp:term");
                                    JSONArray arry_test = wpTerm.getJSONArray(0);
                                    JSONObject object_category = arry_test.getJSONObject(0);
                                    datamodel_post.setId_category(object_category.getString("id"));
                                    datamodel_post.setTerm(object_category.getString("name"));
                                    JSONArray wpFeaturedmedia = _embedded.getJSONArray("wp:featuredmedia");
                                    JSONObject object_wift_image = wpFeaturedmedia.getJSONObject(0);
                                    datamodel_post.setImagepost(object_wift_image.getString("source_url"));
                                    String date = object_data.getString("date");
                                    // Assumes a 19-character timestamp such as
                                    // 2021-03-07T14:05:09: substring(0,4) is 2021, substring(5,
                                    // 19-12=7) is 03 and substring(8, 19-9=10) is 07; any other
                                    // length shifts these bounds.
                                    String year = date.substring(0, 4);
                                    String yy = date.substring(5, date.length() - 12);
                                    String dd = date.substring(8, date.length() - 9);
                                    DateConverter dateConverter = new DateConverter();
                                    // Converts the Gregorian year, month and day to the Persian
                                    // calendar; the stored date joins the converter's year, month
                                    // and day with slashes, with no padding added here.
                                    dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(yy), Integer.parseInt(dd));
                                    datamodel_post.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());
                                    posts.add(datamodel_post);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Set after the loop even when the items were skipped, so the next
                        // response is compared against this page number.
                        lastLoadedPage = pageNumber;
                        // A full data-set notification redraws every row, not only the appended
                        // ones.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is added and lastLoadedPage is left alone, so a later request
                // for the same page can still fill the list.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshFlag == 1) {
                    refreshLayout.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);
            }
        });
        // 10000 ms timeout, Volley's default retry count and a backoff multiplier of 1, which adds
        // the current timeout to itself on each retry: 10000 ms, then 20000 ms.
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1F));
        // Queued on the queue from Request_volly.getinstans(context); the request is returned at
        // once, before any callback has run.
        Request_volly.getinstans(context).add(arrayRequest);
        return arrayRequest;
    }
}

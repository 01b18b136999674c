/*
 * Runs a paged blog-post search for one query and shows the results in a single-column list. The
 * constructor binds the posts list to an Adapter_post on a LinearLayoutManager. GetSearchpost
 * requests one page, parses each post into that list and refreshes the adapter, or shows a fixed
 * text when the page is empty. checkscroll links later pages to the list's scrolling.
 */
package com.altalor.app.Api;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_search_post implements Base_url {
    Context context;
    String query;
    int currentPage;
    RecyclerView postsRecycler;
    ProgressWheel progressWheel;
    TextView emptyMessage;
    /**
     * Shared with the adapter and only ever appended to, so every loaded page stays in the list
     * below the earlier ones.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_post postsAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    public Api_search_post(Context context,
                           RecyclerView postRecycler,
                           RequestQueue postqueue,
                           ProgressWheel progresswheel,
                           TextView emptymessage,
                           String query) {
        this.context = context;
        progressWheel = progresswheel;
        emptyMessage = emptymessage;
        this.query = query;
        postsRecycler = postRecycler;
        postRecycler.setLayoutManager(new LinearLayoutManager(context));
        postRecycler.setAdapter((postsAdapter = new Adapter_post(context, posts)));
    }

    /**
     * Requests one page of matching posts with the URL-encoded query and returns the queued
     * request.
     */
    public JsonArrayRequest GetSearchpost(final int page) {
        progressWheel.setVisibility(View.VISIBLE);
        String url_search = "https://blog-site.example/wp-json/wp/v2/posts?_embed&orderby=relevance&search="
                + Uri.encode(query) + "&page=" + page;
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url_search, null,
                new Response.Listener<JSONArray>() {
                    @Override

                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // Unlike the grid search, an empty page here shows the empty-message view
                        // with a fixed text, and the existing list is kept.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                Datamodel_post results = new Datamodel_post();
                                // Each post is parsed inside its own try, so a missing field or an
                                // empty nested array drops only that post.
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    emptyMessage.setVisibility(View.GONE);

                                    // Entries of any other type are skipped, although reading them
                                    // has already hidden the empty message.
                                    if (obj.getString("type").equals("post")) {
                                        results.setId(obj.getString("id"));
                                        results.setUrl_post(obj.getString("link"));

                                        JSONObject jsonObject_title = obj.getJSONObject("title");
                                        results.setTitle(jsonObject_title.getString("rendered"));

                                        JSONObject jsonObject_content = obj.getJSONObject("content");
                                        results.setContent(jsonObject_content.getString("rendered"));

                                        // The view count is the first element of post_views_count
                                        // inside post-meta-fields; the author is the first
                                        // embedded author.
                                        JSONObject jsonObject_views = obj.getJSONObject("post-meta-fields");
                                        JSONArray jsonArray_view = jsonObject_views.getJSONArray("post_views_count");
                                        String view = jsonArray_view.getString(0);
                                        results.setView(view);

                                        JSONObject jsonObject_embedded = obj.getJSONObject("_embedded");
                                        JSONArray jsonArray_author = jsonObject_embedded.getJSONArray("author");
                                        JSONObject obj_author = jsonArray_author.getJSONObject(0);
                                        results.setAuthor(obj_author.getString("name"));

                                        // The first term of the first wp:term group gives the
                                        // category; the first featured media item gives the image.
                                        JSONArray jsonArray_category = jsonObject_embedded.getJSONArray("wp:term");
                                        JSONArray jsonArray = jsonArray_category.getJSONArray(0);
                                        JSONObject obj_category = jsonArray.getJSONObject(0);
                                        results.setId_category(obj_category.getString("id"));
                                        results.setTerm(obj_category.getString("name"));

                                        JSONArray jsonArray_image = jsonObject_embedded.getJSONArray("wp:featuredmedia");
                                        JSONObject jsonObject_image = jsonArray_image.getJSONObject(0);
                                        results.setImagepost(jsonObject_image.getString("source_url"));

                                        // For a 19-character yyyy-MM-ddTHH:mm:ss value the month
                                        // ends at 19-12=7 and the day at 19-9=10, so the cuts pick
                                        // characters 5–6 and 8–9.
                                        String date = obj.getString("date");
                                        String year = date.substring(0, 4);
                                        String month = date.substring(5, date.length() - 12);
                                        String day = date.substring(8, date.length() - 9);
                                        DateConverter dc = new DateConverter();
                                        // Only the date is passed to the converter, and the parts
                                        // read back are joined with slashes without zero padding.
                                        dc.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        String y = Integer.toString(dc.getYear());
                                        String m = Integer.toString(dc.getMonth());
                                        String d = Integer.toString(dc.getDay());
                                        results.setDate(y + "/" + m + "/" + d);

                                        posts.add(results);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Recorded only for non-empty pages, just before the whole list is
                            // redrawn.
                            currentPage = page;
                            postsAdapter.notifyDataSetChanged();
                        } else {
                            // The same view is hidden again as soon as a later response contains
                            // items.
                            emptyMessage.setVisibility(View.VISIBLE);
                            emptyMessage.setText("نتیجه ای یافت نشد.");
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the wheel; neither the list nor the empty message
                // changes.
                progressWheel.setVisibility(View.GONE);
            }
        });
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Swaps in a new LinearLayoutManager so that the scroll listener and the recycler share one
     * instance. The listener's onLoadMore passes its page number on to GetSearchpost. Each call
     * adds another listener.
     */
    public void checkscroll() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        postsRecycler.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                GetSearchpost(page);
            }
        };
        postsRecycler.addOnScrollListener(scrollListener);
    }
}

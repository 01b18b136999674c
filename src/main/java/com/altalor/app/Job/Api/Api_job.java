/*
 * Loads job posts page by page into a RecyclerView. checkscroll installs a linear layout manager
 * and an endless-scroll listener whose onLoadMore calls server_connect_job with a page number.
 * Each response yields up to 20 posts, including embedded author and category, which are parsed
 * into Datamodel_job objects and appended to the shared jobs list. The adapter built in the
 * constructor displays that list directly, so notifyDataSetChanged is enough to show new rows.
 * lastLoadedPage links the responses by dropping any that arrive for a page not above the last one
 * handled.
 */
package com.altalor.app.Job.Api;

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
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Job.Adapter_job;
import com.altalor.app.Job.Datamodel_job;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_job implements Base_url {
    /**
     * Starts at -1 so the first page, whether numbered 0 or 1, passes the page>lastLoadedPage
     * test.
     */
    int lastLoadedPage =-1;
    private static final String TAG = "server_error";
    /**
     * Owned here and shared by reference with the adapter; items are only ever appended to it.
     */
    List<Datamodel_job> jobs = new ArrayList<>();
    Context context;
    Adapter_job adapter;
    RecyclerView recyclerView;
    ProgressWheel patience;
    private EndlessRecyclerViewScrollListener scrollListener;

    public Api_job(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.patience = progressWheel;

         // The cast holds because jobs is created as an ArrayList above.
         adapter = new Adapter_job(context, (ArrayList<Datamodel_job>) jobs);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Must run before scrolling can trigger loads, since it also sets the layout manager the
     * scroll listener reads.
     */
    public void checkscroll() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Forwards the page number chosen by the scroll listener unchanged.
                server_connect_job(page);


            }

        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns the queued request so a caller can keep or cancel it; parsed data is delivered only
     * through the shared list and the adapter.
     */
    public JsonArrayRequest server_connect_job(final int page) {
        patience.setVisibility(View.VISIBLE);
        String url = "http://job.example/wp-json/wp/v2/posts?_embed&per_page=20&page=" + page;
        JsonArrayRequest jr = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                patience.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_job item = new Datamodel_job();
                    // Example: if page 2 was already handled and another response for page 2
                    // arrives, every entry is skipped, so nothing is appended twice.
                    if (page>lastLoadedPage) {
                        try {
                            JSONObject action = response.getJSONObject(i);
                            item.setId(action.getString("id"));
                            item.setUrl_post(action.getString("link"));
                            JSONObject titlejson = action.getJSONObject("title");
                            item.setTitle(titlejson.getString("rendered"));
                            JSONObject content = action.getJSONObject("content");
                            item.setContent(content.getString("rendered"));

                            // With _embed in the URL the server nests related objects under
                            // _embedded; a post lacking them throws and is skipped by the catch.
                            JSONObject embeddedObject = action.getJSONObject("_embedded");

                            //author//
                            JSONArray author = embeddedObject.getJSONArray("author");
                            // Only the first author, and only the first term of the first taxonomy
                            // group, are kept.
                            JSONObject jsauthor = author.getJSONObject(0);
                            item.setAuthor(jsauthor.getString("name"));
                            // category
                           JSONArray wpterm=embeddedObject.getJSONArray("wp:term");
                           JSONArray wpcategory=wpterm.getJSONArray(0);
                           JSONObject category=wpcategory.getJSONObject(0);
                           item.setId_category(category.getString("id"));
                            item.setCategory(category.getString("name"));
                            String day = null,
                                    month = null,
                                    year = null;
                            String date = action.getString("date");
                             // Uses the same fixed-width slicing as the comment parser: for a
                             // 19-character "YYYY-MM-DDThh:mm:ss" value, month is substring(5, 7)
                             // and day is substring(8, 10).
                             year = date.substring(0, 4);
                             month = date.substring(5, date.length() - 12);
                             day = date.substring(8, date.length() - 9);


                            DateConverter persianDate = new DateConverter();
                            persianDate.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            String date_persian = persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDay();
                            item.setDate(date_persian);
                            jobs.add(item);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                }
                // Set after the loop even if every entry failed, so the same page is not accepted
                // again.
                lastLoadedPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; lastLoadedPage stays unchanged, so the same page can
                // still be requested and accepted later.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                patience.setVisibility(View.GONE);


            }
        });
        jr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        Request_volly.getinstans(context).add(jr);  return jr;
    }
}

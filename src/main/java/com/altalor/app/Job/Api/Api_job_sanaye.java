/*
 * Shows paged job posts from one WordPress category in a RecyclerView, requesting the next page
 * when scrolling reaches it. The constructor wires an Adapter_job to the jobs list. checkscroll
 * sets a linear layout and an endless-scroll listener whose onLoadMore runs server_connect_job.
 * Each successful reply is parsed into Datamodel_job entries, appended to jobs, and then pushed to
 * the adapter. lastPage is shared between replies, so a page not higher than the last handled one
 * adds no entries.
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

public class Api_job_sanaye implements Base_url {
    Context context;
    RecyclerView recyclerView;
    Adapter_job adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    List<Datamodel_job> jobs;
    /**
     * The last page number handled by onResponse; starting at -1 lets the first reply for any page
     * of zero or more through.
     */
    int lastPage = -1;
    private static final String TAG = "server_error";
    ProgressWheel progressWheel;

    public Api_job_sanaye(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {
        this.context = context;
        jobs = new ArrayList<Datamodel_job>();
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        adapter = new Adapter_job(context, jobs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loading on scroll starts only after this call; the listener is given the same manager that
     * the RecyclerView uses, and each call attaches another listener.
     */
    public void checkscroll() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect_job(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);


    }

    public JsonArrayRequest server_connect_job(int currentPage_job) {
        progressWheel.setVisibility(View.VISIBLE);
        // The WordPress REST query embeds authors and terms, restricts posts to one category id,
        // and fetches twenty posts for the page number.
        final String url = "http://job.example/wp-json/wp/v2/posts?_embed&categories=7&per_page=20&page=" + currentPage_job;
        JsonArrayRequest jsonArrayRequest_job = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response_job) {
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response_job.length(); i++) {
                    Datamodel_job model = new Datamodel_job();
                    // Checked against lastPage from before this reply, so a reply for the current
                    // or an earlier page adds nothing; e.g. once page 2 is handled, a duplicate
                    // page 2 reply is dropped.
                    if (currentPage_job > lastPage) {
                        try {
                            JSONObject object_job = response_job.getJSONObject(i);
                            model.setId(object_job.getString("id"));
                            model.setUrl_post(object_job.getString("link"));
                            JSONObject object_job_title = object_job.getJSONObject("title");
                            model.setTitle(object_job_title.getString("rendered"));
                            JSONObject object_job_content = object_job.getJSONObject("content");
                            model.setContent(object_job_content.getString("rendered"));

                            JSONObject object_job_embedded = object_job.getJSONObject("_embedded");
                            JSONArray object_job_embedded_author = object_job_embedded.getJSONArray("author");
                            // The name is read from the first embedded author, and the category
                            // from the first term of the first wp:term group; if either array is
                            // empty, the post is lost.
                            String author = object_job_embedded_author.getJSONObject(0).getString("name");
                            model.setAuthor(author);
                            JSONArray object_job_embedded_wpterm = object_job_embedded.getJSONArray("wp:term");
                            JSONArray object_job_embedded_wpterm_member_new = object_job_embedded_wpterm.getJSONArray(0);
                            JSONObject object = object_job_embedded_wpterm_member_new.getJSONObject(0);
                            String category_id = object.getString("id");
                            String category = object.getString("name");
                            model.setId_category(category_id);
                            model.setCategory(category);

                            String date = object_job.getString("date");
                            String m_year = date.substring(0, 4);
                            // Expects a 19-character YYYY-MM-DDThh:mm:ss value; length-12 and
                            // length-9 give end indexes 7 and 10, selecting the month and the day.
                            String m_month = date.substring(5, date.length() - 12);
                            String m_day = date.substring(8, date.length() - 9);
                            DateConverter dateConverter = new DateConverter();
                            // DateConverter converts the Gregorian numbers, and the Persian
                            // results are joined as year/month/day.
                            dateConverter.gregorianToPersian(Integer.parseInt(m_year), Integer.parseInt(m_month), Integer.parseInt(m_day));
                            date = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();
                            model.setDate(date);

                            jobs.add(model);

                        } catch (Exception e) {
                            // Each post has its own try, so a failed one does not prevent the
                            // others from being added.
                            e.printStackTrace();
                        }
                    }
                }
                // Updated even when no entries were added, and even if the new page is lower.
                lastPage = currentPage_job;

                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged, with lastPage unchanged, so this page can be fetched again; the
                // wheel is hidden on this path too.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                progressWheel.setVisibility(View.GONE);
            }
        });
        // Volley waits 10 seconds first, then applies the default retry count and backoff
        // multiplier.
        jsonArrayRequest_job.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Request_volly.getinstans(context).add(jsonArrayRequest_job);
        return jsonArrayRequest_job;


    }
}

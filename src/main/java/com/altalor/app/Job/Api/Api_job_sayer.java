/*
 * Loads one category of job posts from the WordPress REST API a page at a time and shows them in a
 * RecyclerView. The constructor binds an Adapter_job to the shared jobs list. checkscroll attaches
 * a paging scroll listener whose onLoadMore calls server_connect_job with the next page number.
 * Each successful response is parsed into Datamodel_job items appended to jobs, then lastPage is
 * updated and the adapter redrawn. The progress wheel is shown when a request starts and hidden on
 * success or failure.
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

public class Api_job_sayer implements Base_url {
    Context context;
    List<Datamodel_job> jobs = new ArrayList<>();
    Adapter_job adapter;
    ProgressWheel progressWheel;
    /**
     * Highest page already handled. Starting at -1 lets the first page number pass the page >
     * lastPage test.
     */
    int lastPage = -1;
    RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;

    private static final String TAG = "server_error";

    /**
     * The adapter wraps the same jobs list that the response handler appends to, so later items
     * appear once notifyDataSetChanged runs. No layout manager is set here; checkscroll sets one.
     */
    public Api_job_sayer(Context context, RecyclerView recyclerView, RequestQueue requestQueue, final ProgressWheel progressWheel) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.adapter = new Adapter_job(context, jobs);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Must be called for the list to page. It replaces the layout manager with a vertical
     * LinearLayoutManager and hands that same manager to the scroll listener, which reads it to
     * tell when the end is near. No page is requested here; fetching starts from onLoadMore or a
     * direct call to server_connect_job.
     */
    public void checkscroll() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                server_connect_job(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Builds a GET for one page of 20 posts in category 10, with _embed so author and term objects
     * come inline. It queues the request and returns it.
     */
    public JsonArrayRequest server_connect_job(final int page) {

        progressWheel.setVisibility(View.VISIBLE);
        String url = "http://job.jobs-portal.example/wp-json/wp/v2/posts?_embed&categories=10&per_page=20&page=" + page;
        JsonArrayRequest jsonArrayRequestImageJob = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_job dataModel = new Datamodel_job();
                    // A post is parsed only when this page is newer than the last one handled. A
                    // response for a page at or below lastPage adds nothing, yet lastPage is still
                    // set to it after the loop.
                    if (page > lastPage) {
                        // Any missing key or unparsable value throws inside this try, so only that
                        // post is dropped and the loop moves on.
                        try {
                            // Getting data from json response
                            JSONObject job = response.getJSONObject(i);
                            dataModel.setId(job.getString("id"));
                            dataModel.setUrl_post(job.getString("link"));
                            JSONObject jsonObject = job.getJSONObject("title");
                            String title = jsonObject.getString("rendered");
                            dataModel.setTitle(title);

                            JSONObject jsonObjectContentid = job.getJSONObject("content");
                            String content = jsonObjectContentid.getString("rendered");
                            dataModel.setContent(content);

                            // author name
                            JSONObject jsonObjectEmbedded = job.getJSONObject("_embedded");
                            JSONArray jsonArrayAuthorname = jsonObjectEmbedded.getJSONArray("author");
                            // Only the first embedded author is used.
                            JSONObject jsonObjectauthorname = jsonArrayAuthorname.getJSONObject(0);
                            String authorname = jsonObjectauthorname.getString("name");
                            dataModel.setAuthor(authorname);

                            // category name
                            JSONArray jsonArrayTermcatid = jsonObjectEmbedded.getJSONArray("wp:term");
                            // wp:term holds one array per taxonomy; the first term of the first
                            // array supplies both the category id and the name.
                            JSONArray json_array = jsonArrayTermcatid.getJSONArray(0);
                            JSONObject jsonObjectCatname = json_array.getJSONObject(0);
                            String catid = jsonObjectCatname.getString("id");
                            dataModel.setId_category(catid);
                            String catname = jsonObjectCatname.getString("name");
                            dataModel.setCategory(catname);

                            final String dataa = job.getString("date");

                            // دریافت سال تاریخ و ماه
                            String strYear = dataa.substring(0, 4);
                            // The date reads YYYY-MM-DDThh:mm:ss, which is 19 characters. The end
                            // indexes are 19-12=7 and 19-9=10, so the month is cut from 5 to 7 and
                            // the day from 8 to 10. A string of another length moves both end
                            // indexes.
                            String strMonth = dataa.substring(5, dataa.length() - 12);
                            String strDay = dataa.substring(8, dataa.length() - 9);

                            int intYear = Integer.parseInt(strYear);
                            int intMonth = Integer.parseInt(strMonth);
                            int intDay = Integer.parseInt(strDay);

                            DateConverter persianCalendar;
                            persianCalendar = new DateConverter();
                            // The converter is filled by gregorianToPersian and read back through
                            // its getters. The parts are joined with / and no zero padding, so
                            // month 3 prints as 3, not 03.
                            persianCalendar.gregorianToPersian(intYear, intMonth, intDay);
                            int year = persianCalendar.getYear();
                            int month = persianCalendar.getMonth();
                            int day = persianCalendar.getDay();

                            String start_date = year + "/" + month + "/" + day;
                            dataModel.setDate(start_date);


                            jobs.add(dataModel);

                    } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set after the loop whether or not any post parsed, then the whole list is
                // redrawn.
                lastPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the wheel is hidden and the error logged. jobs and lastPage stay
                // as they were, so the same page can be asked for again.
                progressWheel.setVisibility(View.GONE);
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
            }
        });

        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        jsonArrayRequestImageJob.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Request_volly.getinstans(context).add(jsonArrayRequestImageJob);
        return jsonArrayRequestImageJob;
    }
}

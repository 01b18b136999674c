/*
 * Loads job posts of category 15 from the WordPress REST API a page at a time into a RecyclerView
 * through an Adapter_job that shares the jobs list. checkscroll installs the layout manager and an
 * endless scroll listener whose onLoadMore calls server_connect_job. That method queues a Volley
 * GET. Its response handler turns each post into a Datamodel_job with title, content, author,
 * first category and a converted date, appends it to jobs, records lastPage and refreshes the
 * adapter. The progress wheel brackets each request.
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

public class Api_job_vije implements Base_url {
    private static final String TAG = "server_error";

    Context context;
    List<Datamodel_job> jobs = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    Adapter_job adapter;
    /**
     * Last page whose response was handled. -1 means nothing has loaded yet, so the first page
     * passes the newer-page check.
     */
    int lastPage = -1;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * jobs is the adapter's backing list, so additions made in onResponse show up only after
     * notifyDataSetChanged. The layout manager is left to checkscroll.
     */
    public Api_job_vije(Context context, RecyclerView recyclerView, RequestQueue requestQueue, final ProgressWheel progressWheel) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        adapter = new Adapter_job(context, jobs);
        recyclerView.setAdapter(adapter);
    }

    //یافتن اسکرول ها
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


   //کانکت به سرور
    public JsonArrayRequest server_connect_job(final int page) {
        progressWheel.setVisibility(View.VISIBLE);
        String url = "http://job.jobs-portal.example/wp-json/wp/v2/posts?_embed&categories=15&per_page=20&page=" + page;
        JsonArrayRequest jsonArrayRequestImageJob = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_job datamodel = new Datamodel_job();
                    // Parsing runs only for a page above lastPage. An older or repeated page adds
                    // nothing, though lastPage is still overwritten with it below.
                    if (page > lastPage) {
                        // A missing field or bad number throws here and skips just this post; the
                        // stack trace is printed and the loop continues.
                        try {
                            // Getting data from json response
                            JSONObject job = response.getJSONObject(i);
                            datamodel.setId(job.getString("id"));
                            datamodel.setUrl_post(job.getString("link"));
                            JSONObject jsonObject = job.getJSONObject("title");
                            String title = jsonObject.getString("rendered");
                            datamodel.setTitle(title);

                            JSONObject jsonObjectContentid = job.getJSONObject("content");
                            String content = jsonObjectContentid.getString("rendered");
                            datamodel.setContent(content);

                            // نام نویسنده
                            JSONObject jsonObjectEmbedded = job.getJSONObject("_embedded");
                            JSONArray jsonArrayAuthorname = jsonObjectEmbedded.getJSONArray("author");
                            // Only the first author in the embedded array is read.
                            JSONObject jsonObjectauthorname = jsonArrayAuthorname.getJSONObject(0);
                            String authorname = jsonObjectauthorname.getString("name");
                            datamodel.setAuthor(authorname);

                            // دریافت دسته بندی ها
                            JSONArray jsonArrayTermcatid = jsonObjectEmbedded.getJSONArray("wp:term");
                            // The first wp:term array's first entry gives the category id and
                            // name; any further categories are not read.
                            JSONArray json_array = jsonArrayTermcatid.getJSONArray(0);
                            JSONObject jsonObjectCatname = json_array.getJSONObject(0);
                            String catid = jsonObjectCatname.getString("id");
                            datamodel.setId_category(catid);
                            String catname = jsonObjectCatname.getString("name");
                            datamodel.setCategory(catname);


                            final String data = job.getString("date");

                            // دریافت سال تاریخ و ماه
                            String strYear = data.substring(0, 4);
                            // The expected date form YYYY-MM-DDThh:mm:ss has length 19, so the
                            // cuts are 5..7 for the month and 8..10 for the day. Any other length
                            // shifts both end indexes.
                            String strMonth = data.substring(5, data.length() - 12);
                            String strDay = data.substring(8, data.length() - 9);

                            int intYear = Integer.parseInt(strYear);
                            int intMonth = Integer.parseInt(strMonth);
                            int intDay = Integer.parseInt(strDay);

                            DateConverter persianCalendar;
                            persianCalendar = new DateConverter();
                            // The Gregorian parts go into gregorianToPersian and the converted
                            // parts come back from the getters. They are joined as year/month/day
                            // without leading zeros.
                            persianCalendar.gregorianToPersian(intYear, intMonth, intDay);
                            int year = persianCalendar.getYear();
                            int month = persianCalendar.getMonth();
                            int day = persianCalendar.getDay();

                            String start_date = year + "/" + month + "/" + day;
                            datamodel.setDate(start_date);


                            jobs.add(datamodel);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Recorded after every response, even when no post was added, then the adapter
                // redraws the full list.
                lastPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the wheel and logs; nothing in jobs or lastPage changes.
                progressWheel.setVisibility(View.GONE);
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
            }
        });

        // Initial timeout of 10 seconds, with Volley's default number of retries and backoff
        // multiplier.
        jsonArrayRequestImageJob.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Request_volly.getinstans(context).add(jsonArrayRequestImageJob);
        return jsonArrayRequestImageJob;
    }
}

/*
 * Loads one category of posts from a wp/v2 posts endpoint, twenty at a time, into a RecyclerView
 * as Datamodel_job rows. The constructor creates the jobs list and sets an Adapter_job built from
 * it. checkscroll then adds a LinearLayoutManager and a scroll listener whose onLoadMore calls
 * server_connect_job with a page number. Each response is parsed post by post, its Gregorian date
 * is converted to a Persian year/month/day string, the rows are appended to jobs and the adapter
 * is notified. lastPage carries state between responses, so a response for an older or repeated
 * page adds nothing.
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

public class Api_job_mekanik implements Base_url {

    private static final String TAG = "server_error";
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    Adapter_job adapter;
    List<Datamodel_job> jobs;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page number of the last handled response; -1 means none yet, so the first response passes
     * the page > lastPage check whether it is page 0 or 1.
     */
    int lastPage = -1;


    public Api_job_mekanik(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {

        jobs = new ArrayList<Datamodel_job>();
        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;

        adapter = new Adapter_job(context, (ArrayList<Datamodel_job>) jobs);
        recyclerView.setAdapter(adapter);


    }



    public void checkscroll() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page number goes straight into the request URL; nothing here
                // checks whether that page is already being fetched.
                server_connect_job(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }




    public JsonArrayRequest server_connect_job(final int page) {


        progressWheel.setVisibility(View.VISIBLE);

        // per_page=20 fixes the page size, so page 3 asks for posts 41 to 60 of this category in
        // the server's order.
        String Url_server_job = "http://listings.example/wp-json/wp/v2/posts?_embed&categories=4&per_page=20&page=" + page;
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.GET, Url_server_job, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_job datamodel_job = new Datamodel_job();

                    // Drops every post of a response whose page is not newer than lastPage, e.g. a
                    // second reply for page 2 after page 2 was handled.
                    if (page > lastPage) {
                        // An exception from a missing field, an empty author or term array, or a
                        // short date drops only this post, and the loop moves on to the next.
                        try {

                            JSONObject jobj = response.getJSONObject(i);

                            String id_post = jobj.getString("id");

                            String url_post = jobj.getString("link");

                            JSONObject obj_title = jobj.getJSONObject("title");
                            String title = obj_title.getString("rendered");

                            JSONObject obj_content = jobj.getJSONObject("content");
                            String content = obj_content.getString("rendered");

                            JSONObject obj_embedded = jobj.getJSONObject("_embedded");
                            JSONArray arr_author = obj_embedded.getJSONArray("author");
                            JSONObject obj_author = arr_author.getJSONObject(0);
                            String author = obj_author.getString("name");

                            JSONArray arr_terms = obj_embedded.getJSONArray("wp:term");
                            // The category shown is the first term of the first term group in
                            // wp:term.
                            JSONArray obj_innerarray = arr_terms.getJSONArray(0);
                            JSONObject obj_category = obj_innerarray.getJSONObject(0);
                            String id_category = obj_category.getString("id");
                            String category = obj_category.getString("name");

                            // split the Gregorian "yyyy-MM-ddTHH:mm:ss" date into its parts
                            String date_miladi = jobj.getString("date");
                            String year = date_miladi.substring(0, 4);
                            // Both ends are counted from the length, so a 19-character value such
                            // as 2020-03-15T10:20:30 gives substring(5, 7) = 03 and substring(8,
                            // 10) = 15; a value of another length shifts these cuts.
                            String month = date_miladi.substring(5, date_miladi.length() - 12);
                            String date = date_miladi.substring(8, date_miladi.length() - 9);


                            DateConverter date_shamsi = new DateConverter();
                            date_shamsi.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));
                            int cYear = date_shamsi.getYear();
                            int cMonth = date_shamsi.getMonth();
                            int cDay = date_shamsi.getDay();


                            datamodel_job.setId(id_post);
                            datamodel_job.setTitle(title);
                            datamodel_job.setContent(content);
                            datamodel_job.setAuthor(author);
                            datamodel_job.setId_category(id_category);
                            datamodel_job.setCategory(category);
                            datamodel_job.setUrl_post(url_post);

                            // Parts are joined without zero padding, e.g. year 1399, month 1 and
                            // day 5 become 1399/1/5.
                            datamodel_job.setDate(cYear + "/" + cMonth + "/" + cDay);

                            jobs.add(datamodel_job);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set after the loop even if no post was added, so the next response is compared
                // with this page.
                lastPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
                // lastPage is not touched on failure, so the same page number can still be
                // requested again later.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
            }
        });
        // Each attempt gets a 10000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsArrayRequest);

        return jsArrayRequest;
    }


}

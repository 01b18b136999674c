/*
 * Runs a text search against the WordPress REST API and lists matching posts a page at a time in a
 * RecyclerView. The constructor stores the query and binds an Adapter_job to the shared jobs list.
 * checkscroll adds an endless scroll listener whose onLoadMore calls GetSearchinformation with the
 * next page. Each non-empty response is parsed into Datamodel_job items, keeping only entries of
 * type post, and appended before the adapter is refreshed. An empty response shows a no-results
 * message in messageView. The progress wheel is shown for each request and hidden when the
 * response or error arrives.
 */
package com.altalor.app.Job.Api;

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

public class Api_search_job implements Base_url {
    Context context;
    List<Datamodel_job> jobs = new ArrayList<>();
    Adapter_job adapter;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    private EndlessRecyclerViewScrollListener scrollListener;
    TextView messageView;
    int lastPage;
    /**
     * Search text fixed at construction; every page request uses it.
     */
    String query;

    public Api_search_job(Context context, RecyclerView recyclerView, RequestQueue requestQueue, final ProgressWheel progressWheel, TextView messageView, String query) {

        this.context = context;
        this.progressWheel = progressWheel;
        this.messageView = messageView;
        this.query = query;
        this.recyclerView = recyclerView;
        // A layout manager is set here already; checkscroll later replaces it with a new
        // LinearLayoutManager of its own.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter_job(context, jobs);
        this.recyclerView.setAdapter(adapter);


    }

    /**
     * The scroll listener is built on the same manager it installs, which it needs to judge how
     * close the end is. It must be called for more pages to load on scroll, and it does not
     * request any page itself.
     */
    public void checkscroll() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                GetSearchinformation(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }



    /**
     * Requests one page of 20 posts matching query, ordered by relevance, with no category filter.
     * Uri.encode percent-encodes the query so spaces and non-Latin letters stay valid in the URL.
     */
    public JsonArrayRequest GetSearchinformation (final int page) {

        progressWheel.setVisibility(View.VISIBLE);
        String url = "http://job.jobs-portal.example/wp-json/wp/v2/posts?_embed&per_page=20&orderby=relevance&search=" + Uri.encode(query) + "&page=" + page;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                // An empty array shows the no-results text. This also happens when a later page
                // comes back empty, while items already in the list stay shown.
                if (response.length()>0) {
                    for (int i = 0; i < response.length(); i++) {
                        Datamodel_job searchdata = new Datamodel_job();


                        // Any missing key or bad value throws inside this try and drops only this
                        // entry; the loop carries on.
                        try {
                            JSONObject object = response.getJSONObject(i);

                            // Hidden as soon as one entry is read, even if it turns out not to be
                            // a post.
                            messageView.setVisibility(View.GONE);

                            // Only entries whose type is post become list items; any other type is
                            // skipped without error.
                            if (object.getString("type").equals("post")) {

                                searchdata.setId(object.getString("id"));
                                searchdata.setUrl_post(object.getString("link"));


                                JSONObject object_title = object.getJSONObject("title");
                                String title = object_title.getString("rendered");
                                searchdata.setTitle(title);



                                JSONObject jsonObjectContentid = object.getJSONObject("content");
                                String content = jsonObjectContentid.getString("rendered");
                                searchdata.setContent(content);


                                // نام نویسنده
                                JSONObject jsonObjectEmbedded = object.getJSONObject("_embedded");
                                JSONArray jsonArrayAuthorname = jsonObjectEmbedded.getJSONArray("author");
                                JSONObject jsonObjectauthorname = jsonArrayAuthorname.getJSONObject(0);
                                String authorname = jsonObjectauthorname.getString("name");
                                searchdata.setAuthor(authorname);

                                // دریافت دسته بندی ها
                                JSONArray jsonArrayTermcatid = jsonObjectEmbedded.getJSONArray("wp:term");
                                // The first entry of the first wp:term array supplies the category
                                // id and name.
                                JSONArray json_array = jsonArrayTermcatid.getJSONArray(0);
                                JSONObject jsonObjectCatname = json_array.getJSONObject(0);
                                String catid = jsonObjectCatname.getString("id");
                                searchdata.setId_category(catid);
                                String catname = jsonObjectCatname.getString("name");
                                searchdata.setCategory(catname);

                                final String data = object.getString("date");

                                // دریافت سال تاریخ و ماه
                                String strYear = data.substring(0, 4);
                                // For a 19-character YYYY-MM-DDThh:mm:ss date the end indexes are
                                // 19-12=7 and 19-9=10, so the month comes from 5..7 and the day
                                // from 8..10.
                                String strMonth = data.substring(5, data.length() - 12);
                                String strDay = data.substring(8, data.length() - 9);

                                int intYear = Integer.parseInt(strYear);
                                int intMonth = Integer.parseInt(strMonth);
                                int intDay = Integer.parseInt(strDay);

                                DateConverter persianCalendar;
                                persianCalendar = new DateConverter();
                                // The converted year, month and day are read back from the
                                // converter and joined with / without zero padding.
                                persianCalendar.gregorianToPersian(intYear, intMonth, intDay);
                                int year = persianCalendar.getYear();
                                int month = persianCalendar.getMonth();
                                int day = persianCalendar.getDay();

                                String start_date = year + "/" + month + "/" + day;
                                searchdata.setDate(start_date);
                                jobs.add(searchdata);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every non-empty response is appended with no page check, unlike the category
                    // loaders, so a page delivered twice adds its posts twice.
                    lastPage = page;
                    adapter.notifyDataSetChanged();
                }else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("نتیجه ای یافت نشد.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the wheel is hidden. messageView is not changed and nothing is
                // logged.
                progressWheel.setVisibility(View.GONE);
            }
        });

        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;


    }


}

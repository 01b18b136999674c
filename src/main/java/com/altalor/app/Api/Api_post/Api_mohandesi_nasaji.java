/*
 * Fetches one WordPress category's posts one page at a time and lists them in a RecyclerView. The
 * constructor gives the RecyclerView an Adapter_post over the posts list. checkscroll sets a
 * LinearLayoutManager and an endless-scroll listener that calls server_connect with each page it
 * reports. server_connect shows the wheel if asked, sends the GET, and in its callbacks parses
 * posts, hides indicators, stores the page in lastRequestedPage and redraws the list.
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

public class Api_mohandesi_nasaji implements Base_url {

    private static final String TAG = "server_error" ;
    RecyclerView recyclerView;
    Context context;
    ProgressWheel progressWheel;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter by reference; rows only ever accumulate, since no code here removes
     * or clears entries.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_post adapter;
    int refreshFlag,showProgressFlag;
    /**
     * Starts at -1 so the first response for page 0 or higher is appended; afterwards it holds the
     * page of the last successful response.
     */
    int lastRequestedPage = -1;
    private EndlessRecyclerViewScrollListener scrollListener;


    public Api_mohandesi_nasaji(Context passContext, RecyclerView passRecyclerView , RequestQueue passQuery
            , ProgressWheel passprogresswheel , WaveSwipeRefreshLayout passswipeRefreshLayout , int passpasflag,int passshowprogress) {
        context = passContext;
        recyclerView = passRecyclerView;
        progressWheel = passprogresswheel;
        refreshFlag = passpasflag;
        showProgressFlag = passshowprogress;
        swipeRefreshLayout = passswipeRefreshLayout;

        adapter = new Adapter_post(context ,posts);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Must run before scrolling can load more pages, because the listener measures position
     * through the layout manager set here; repeated calls stack listeners.
     */
    public void checkscroll(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                server_connect(page);
            }
        };
        // Adds the scroll listener to RecyclerView

        recyclerView.addOnScrollListener(scrollListener);
    }



    /**
     * The returned request is already queued; results arrive asynchronously through the listeners
     * defined inside.
     */
    public JsonArrayRequest server_connect(final int sendpage) {


        // Only shown when the flag is 1, but the callbacks hide it unconditionally.
        if (showProgressFlag == 1){
            progressWheel.setVisibility(View.VISIBLE);
        }

        String url =  "https://site.example/wp-json/wp/v2/posts?_embed&categories=17087&page="+sendpage;


        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (refreshFlag == 1){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        progressWheel.setVisibility(View.GONE);


                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_post tekpost = new Datamodel_post();
                            // sendpage and lastRequestedPage are fixed during the loop, so a page
                            // at or below the last one handled, like 2 after 3, is skipped in
                            // full.
                            if (sendpage > lastRequestedPage) {

                                // Each post has its own try, so a post missing a field or an
                                // embedded image is lost without stopping the remaining posts.
                                try

                                {
                                    JSONObject jsonObject = response.getJSONObject(i);

                                    tekpost.setId(jsonObject.getString("id"));
                                    tekpost.setUrl_post(jsonObject.getString("link"));
                                    tekpost.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                                    tekpost.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                                    tekpost.setView(jsonObject.getJSONObject("post-meta-fields").
                                            getJSONArray("post_views_count").getString(0));

                                    JSONObject jsonObjectEmbedded = jsonObject.getJSONObject("_embedded");

                                    tekpost.setAuthor(jsonObjectEmbedded.getJSONArray("author").getJSONObject(0).getString("name"));

                                    // Only the first term of the first group in "wp:term" is used
                                    // for the category id and name.
                                    JSONObject jsonObjectTerm = jsonObjectEmbedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                                    tekpost.setId_category(jsonObjectTerm.getString("id"));
                                    tekpost.setTerm(jsonObjectTerm.getString("name"));

                                    tekpost.setImagepost(jsonObjectEmbedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                                    String sdate = jsonObject.getString("date");
                                    String iDate_year = sdate.substring(0, 4);
                                    String iDate_month = sdate.substring(5, sdate.length() - 12);
                                    // The bounds are measured from the end: a 19-character date
                                    // gives substring(5, 7) for month and substring(8, 10) for
                                    // day, assuming a 9-character time at the end.
                                    String iDate_day = sdate.substring(8, sdate.length() - 9);

                                    DateConverter dateConverter = new DateConverter();
                                    dateConverter.gregorianToPersian(Integer.parseInt(iDate_year), Integer.parseInt(iDate_month), Integer.parseInt(iDate_day));
                                    String shamsi_Date = String.valueOf(dateConverter.getYear())+ "/" + String.valueOf(dateConverter.getMonth()) + "/"+ String.valueOf(dateConverter.getDay());
                                    tekpost.setDate(shamsi_Date);

                                    posts.add(tekpost);

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();

                                }
                            }

                        }

                        // Overwritten even when nothing was appended, so a stale page 2 after page
                        // 3 lowers this to 2 and lets page 3 be added again.
                        lastRequestedPage = sendpage;
                        // The whole list is redrawn after every response, even one that added no
                        // posts.
                        adapter.notifyDataSetChanged();



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure leaves posts and lastRequestedPage unchanged, so the same page can
                // succeed on a later request.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshFlag == 1){
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);

            }
        });
        // 10-second timeout and one retry; the 1.0 backoff multiplier adds the timeout to itself,
        // so the retry allows 20 seconds.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        Request_volly.getinstans(context).add(jsonArrayRequest);
        return jsonArrayRequest;
    }

}

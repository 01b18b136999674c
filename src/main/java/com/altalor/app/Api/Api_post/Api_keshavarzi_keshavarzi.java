/*
 * Requests one category's posts from a WordPress REST endpoint a page at a time and adds them to a
 * RecyclerView. The constructor binds an Adapter_post to the posts list that both objects share.
 * checkscroll attaches a linear layout and an endless-scroll listener that calls server_connect
 * when more rows are needed. server_connect queues a Volley GET; its response handler builds a
 * Datamodel_post from each item, converts the date to the Persian calendar and notifies the
 * adapter. lastPage survives between calls, so a page's posts are added only when its number is
 * higher than the last page handled. checkscroll triggers no fetch, so the first page must be
 * requested with server_connect directly.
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

public class Api_keshavarzi_keshavarzi  implements Base_url{
    Context context;
    private static final String TAG = "server_error";
    Adapter_post adapter;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The adapter reads this same list; server_connect only appends, so it holds all loaded pages
     * in arrival order.
     */
    List<Datamodel_post> posts=new ArrayList<>();
    /**
     * A value of 1 makes responses and errors stop the swipe-refresh animation; with any other
     * value swipeRefreshLayout goes unused.
     */
    int refreshFlag ;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * A value of 1 shows the progress wheel as the request is queued; hiding happens on completion
     * in every case.
     */
    int  showProgress;
    /**
     * Page number of the last reply handled; starting at -1 admits any first page numbered zero or
     * more through pagenomber > lastPage.
     */
    int lastPage=-1;
        public Api_keshavarzi_keshavarzi(Context context,RecyclerView recyclerView,RequestQueue requestQueue,
                                ProgressWheel progressWheel,
                                WaveSwipeRefreshLayout swipeRefreshLayout,
                                int refreshFlag,int showProgress){
            this.context=context;
            this.recyclerView=recyclerView;
            this.progressWheel=progressWheel;
            this.refreshFlag=refreshFlag;
            this.showProgress=showProgress;
            this.swipeRefreshLayout=swipeRefreshLayout;

            // Binding here attaches the list before any data, so later appends just need a notify.
            this.adapter=new Adapter_post(context,posts);
            this.recyclerView.setAdapter(adapter);
        }
    /**
     * Puts a new LinearLayoutManager on the list and builds the endless-scroll listener around
     * that same manager.
     */
    public void checkscroll(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.scrollListener =new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each request for more sends a new GET for the page the listener passes in.
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
    /**
     * Queues and returns the request without waiting; the list changes later in the listeners.
     */
    public  JsonArrayRequest server_connect(int pagenomber) {
        if(showProgress==1) progressWheel.setVisibility(View.VISIBLE );
        // The page number appended to the query selects the page; _embed adds the author, term and
        // featured-media objects read below.
        final String URL = "https://news-portal.example/wp-json/wp/v2/posts?_embed&categories=19&page=" + pagenomber;
           JsonArrayRequest newsRequest = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
               @Override
               public void onResponse(JSONArray response) {
                   // Indicators stop before parsing, so they clear even when no item parses.
                   if (refreshFlag==1)  swipeRefreshLayout.setRefreshing(false);
                   progressWheel.setVisibility(View.GONE);
                   // An empty array adds nothing, though lastPage still advances and the adapter
                   // is still notified.
                   for (int i = 0; i < response.length(); i++) {
                       Datamodel_post post =new Datamodel_post();
                       // Replies for a page number not above lastPage are ignored; with lastPage
                       // 3, a delayed reply for page 2 is skipped and page 4 is appended.
                       if (pagenomber > lastPage) {
                           try {
                               // Any absent key or mismatched type in the reads below throws;
                               // posts.add is last, so only this post is lost.
                               JSONObject jsonObject = response.getJSONObject(i);
                               // convert to post model
                               post.setId(jsonObject.getString("id"));
                               post.setUrl_post(jsonObject.getString("link"));
                               post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                               post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                               // The view count is the first entry of post_views_count under
                               // post-meta-fields.
                               post.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0) );
                               JSONObject embeded=jsonObject.getJSONObject("_embedded");
                               post.setAuthor(embeded.getJSONArray("author").getJSONObject(0).getString("name"));
                               // The category id and name come from the first term of the first
                               // taxonomy group.
                               JSONObject term=embeded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                               post.setId_category(term.getString("id"));
                               post.setTerm(term.getString("name"));
                               // The image is the first embedded media's source_url; a post
                               // without one throws here and is skipped.
                               String tumb=embeded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url");
                               post.setImagepost(tumb);
                               //date
                               String date = jsonObject.getString("date");
                               //date yyyy-mo-day
                               String year=date.substring(0,4);
                               // For a 19-character value shaped yyyy-MM-ddTHH:mm:ss, length-12 is
                               // 7 and length-9 is 10, so month is characters 5–6 and day 8–9; a
                               // different length shifts both cuts.
                               String month=date.substring(5,date.length() -12);
                               String day=date.substring(8,date.length() -9);
                               //convert to persian
                               DateConverter dateal =new DateConverter();
                               // parseInt drops leading zeros, so a month of 01 reaches the
                               // converter as 1.
                               dateal.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
                               // The display string is year/month/day from the converter's
                               // getters.
                               String date_format=dateal.getYear()+"/"+dateal.getMonth()+"/"+dateal.getDay();
                               post.setDate(date_format);
                               //add all data to list
                               posts.add(post);
                           } catch (Exception e) {
                               // Only printed; the loop goes on with the next item.
                               e.printStackTrace();
                           }

                       }
                   }
                   // Assigned regardless of how many items were accepted, so later replies for
                   // this or a lower page are ignored.
                   lastPage=pagenomber;
                   // Redraws all rows rather than just the new range.
                   adapter.notifyDataSetChanged();
               }
           }, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError volleyError) {
                   // When the request fails or the body is not a JSON array, no post is added and
                   // lastPage is kept, so the page can be requested again.
                   Log.e(TAG, "onErrorResponse_server_post: " + volleyError.toString());
                   if (refreshFlag==1)  swipeRefreshLayout.setRefreshing(false);
                   // Hidden regardless of showProgress.
                   progressWheel.setVisibility(View.GONE);
               }
           });
           // 10-second initial timeout, with Volley's default retry count and backoff multiplier.
           newsRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the queue Request_volly.getinstans returns for this context.
        Request_volly.getinstans(context).add(newsRequest);
       return newsRequest;
    }

}

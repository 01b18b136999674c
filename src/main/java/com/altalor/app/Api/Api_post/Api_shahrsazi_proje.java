/*
 * Retrieves posts for a category filter from a WordPress REST endpoint, one page at a time, and
 * displays them in a RecyclerView that loads further pages on scroll. An Adapter_post over the
 * posts list is attached in the constructor. checkscroll adds a layout manager and a scroll
 * listener that calls server_connect for more pages. server_connect queues a Volley GET, and its
 * response handler builds a Datamodel_post from each JSON post, appends it and refreshes the
 * adapter. lastPage persists between responses and lets a response through only if its page number
 * is greater than the previous one.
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

public class Api_shahrsazi_proje implements Base_url{
    Context context;
    RecyclerView recyclerView;
    Adapter_post adapter;
    /**
     * Shared with the adapter; responses add to it and nothing here clears it.
     */
    List<Datamodel_post> posts=new ArrayList<>();
    /**
     * -1 lets the first page, numbered 0 or more, pass the greater-than check.
     */
    int lastPage=-1;
    ProgressWheel progressWheel;
    private static final String TAG = "server_error";
    /**
     * A value of 1 makes both callbacks stop the swipe-refresh animation; otherwise swipeLayout is
     * not read.
     */
    int refreshMode;
    WaveSwipeRefreshLayout swipeLayout;
    /**
     * When 1, the wheel appears before sending; both callbacks hide it every time.
     */
    int showProgress;
    private EndlessRecyclerViewScrollListener scrollListener;
    public Api_shahrsazi_proje(Context context, RecyclerView recyclerView, RequestQueue requestQueue,ProgressWheel progressWheel,WaveSwipeRefreshLayout swipeRefreshLayout,int refreshMode,int showProgress)
    {
            this.context=context;
            this.recyclerView=recyclerView;
            this.progressWheel=progressWheel;
            this.refreshMode=refreshMode;
            this.showProgress=showProgress;
            this.swipeLayout=swipeRefreshLayout;

            // Since the adapter wraps posts itself, appending and notifying shows the new rows.
            adapter=new Adapter_post(context,posts);
            recyclerView.setAdapter(adapter);

    }
    /**
     * Paging on scroll starts only once this has run, since it sets the layout manager the
     * listener uses.
     */
    public void checkscroll()
    {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page argument comes from EndlessRecyclerViewScrollListener's counter.
                server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
    /**
     * Returns the request after queuing it; data reaches the list through the callbacks.
     */
    public JsonArrayRequest server_connect(final int PAGE_Number)
    {
        if (showProgress==1)
        {
            progressWheel.setVisibility(View.VISIBLE);
        }
        String url="https://news-site.example/wp-json/wp/v2/posts?_embed"+"&categories=" + "26+16238"+  "&page=" + PAGE_Number;

        JsonArrayRequest json = new JsonArrayRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                if (refreshMode==1)
                {
                    swipeLayout.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);
                // With an empty array the loop adds nothing, but lastPage is still updated.
                for (int i=0;i<response.length();i++)
                {
                    Datamodel_post datamodel_post=new Datamodel_post();
                    // This depends only on PAGE_Number, so a response is taken or dropped as a
                    // whole; with lastPage 5, a repeat of page 5 adds no rows.
                    if (PAGE_Number > lastPage)
                    {
                        try {
                            // An absent key or empty nested array throws; the catch drops only
                            // this post, and because posts.add is last no partial entry is kept.
                            JSONObject jsonObj=response.getJSONObject(i);
                            datamodel_post.setId(jsonObj.getString("id"));
                            datamodel_post.setUrl_post(jsonObj.getString("link"));
                            datamodel_post.setTitle(jsonObj.getJSONObject("title").getString("rendered"));
                            datamodel_post.setContent(jsonObj.getJSONObject("content").getString("rendered"));
                            // The view count is the first entry of post_views_count.
                            datamodel_post.setView(jsonObj.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));
                            datamodel_post.setAuthor(jsonObj.getJSONObject("_embedded").getJSONArray("author").getJSONObject(0).getString("name"));
                            datamodel_post.setId_category(jsonObj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("id"));
                            datamodel_post.setTerm(jsonObj.getJSONObject("_embedded").getJSONArray("wp:term").getJSONArray(0).getJSONObject(0).getString("name"));
                            datamodel_post.setImagepost(jsonObj.getJSONObject("_embedded").getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                            // This assumes a 19-character yyyy-MM-ddTHH:mm:ss value: month is cut
                            // at 19-12=7 (indexes 5-6) and day at 19-9=10 (indexes 8-9). Other
                            // lengths move the cuts or throw, and the catch absorbs that.
                            String deta=jsonObj.getString("date");
                            String year = deta.substring(0,4);
                            String month=deta.substring(5,deta.length()-12);
                            String day=deta.substring(8,deta.length()-9);
                            DateConverter dateConverter=new DateConverter();
                            // Stores the Persian-calendar conversion as year/month/day.
                            dateConverter.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
                            datamodel_post.setDate(dateConverter.getYear()+"/"+dateConverter.getMonth()+"/"+dateConverter.getDay());

                            posts.add(datamodel_post);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Always updated, even for skipped or empty pages, so only a higher page number is
                // accepted next.
                lastPage=PAGE_Number;
               adapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only logging and clearing the indicators happen here; lastPage is untouched, so
                // the same page can be requested again.
                Log.e(TAG, "onErrorResponse_server_post: " + error.toString());
                if (refreshMode==1)
                {
                    swipeLayout.setRefreshing(false);
                }
                progressWheel.setVisibility(View.GONE);

            }
        });

        // The timeout is 10000 ms with one retry; a multiplier of 1.0 doubles it, so the retry
        // allows up to 20000 ms.
        json.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Queued through Request_volly, Volley dispatches the request asynchronously.
        Request_volly.getinstans(context).add(json);
        return  json;
    }

}

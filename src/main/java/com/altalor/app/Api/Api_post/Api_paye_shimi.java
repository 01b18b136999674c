/*
 * Fetches pages of posts in category 17088 from a JSON posts endpoint and appends them to a
 * RecyclerView. checkscroll installs a linear layout manager and an endless-scroll listener whose
 * onLoadMore calls server_connect with each new page number. server_connect queues a Volley GET
 * request. On success, each JSON post becomes a Datamodel_post added to the list the adapter
 * shares, and both callbacks hide the loading indicators. lastPage is kept across responses and
 * decides whether a response's items are appended.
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

public class Api_paye_shimi implements Base_url {

    Context context;

    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so appended items appear after
     * notifyDataSetChanged; assigning a new list would detach it from the adapter.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    Adapter_post adapter;
    private static final String TAG = "server_error";

    ProgressWheel progressWheel;
    /**
     * Only the value 1 turns a mode on: refreshMode lets responses stop the swipe-refresh
     * animation, and loadingMode shows the wheel when a request starts.
     */
    int refreshMode, loadingMode;
    WaveSwipeRefreshLayout swipeLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page number of the latest successful response; starting at -1 lets the first response
     * through whatever its page.
     */
    int lastPage = -1;

    public Api_paye_shimi(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, WaveSwipeRefreshLayout swipeLayout, int refreshMode, int loadingMode) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.progressWheel = progressWheel;
        this.refreshMode = refreshMode;
        this.loadingMode = loadingMode;
        this.swipeLayout = swipeLayout;

        adapter = new Adapter_post(context, posts);
        recyclerView.setAdapter(adapter);
    }

    //ScrollListener
    public void checkscroll() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Calling checkscroll a second time adds another listener rather than replacing this one.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                server_connect(page);
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
    }

    //json Array
    public JsonArrayRequest server_connect(int page) {

        if (loadingMode == 1)
            progressWheel.setVisibility(View.VISIBLE);

        String url_server = "https://posts.example/wp-json/wp/v2/posts?_embed&categories=17088&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url_server, null
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                if (refreshMode == 1)
                    swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);

                for (int i = 0; i < response.length(); i++) {
                    Datamodel_post myDatamodel = new Datamodel_post();

                    // Starting from -1, a page 1 response is added and sets lastPage to 1; a
                    // repeated page 1 response is then skipped, while page 2 is added.
                    if (page > lastPage) {
                        // A missing key, a wrong type or an unparsable date throws inside this
                        // block and drops only the current item, and the loop goes on.
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);

                            myDatamodel.setId(jsonObject.getString("id"));
                            myDatamodel.setUrl_post(jsonObject.getString("link"));
                            myDatamodel.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            myDatamodel.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            myDatamodel.setView(jsonObject.getJSONObject("post-meta-fields").getJSONArray("post_views_count").getString(0));

                            JSONObject jsonObject_embedded = jsonObject.getJSONObject("_embedded");
                            myDatamodel.setAuthor(jsonObject_embedded.getJSONArray("author").getJSONObject(0).getString("name"));

                            // Category id and name come from the first term of the first embedded
                            // wp:term group, not from the category used in the request.
                            JSONObject jsonObject_wp_term = jsonObject_embedded.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                            myDatamodel.setId_category(jsonObject_wp_term.getString("id"));
                            myDatamodel.setTerm(jsonObject_wp_term.getString("name"));

                            myDatamodel.setImagepost(jsonObject_embedded.getJSONArray("wp:featuredmedia").getJSONObject(0).getString("source_url"));

                            String date = jsonObject.getString("date");

                            // Bounds assume the 19-character form yyyy-MM-ddTHH:mm:ss: length
                            // minus 12 is 7 and length minus 9 is 10, so month is characters 5–6
                            // and day is characters 8–9.
                            String year = date.substring(0, 4);
                            String month = date.substring(5, date.length() - 12);
                            String day = date.substring(8, date.length() - 9);

                            DateConverter mDateConverter = new DateConverter();
                            // The parsed Gregorian numbers go to gregorianToPersian, and the
                            // converter's getters build the stored year/month/day string.
                            mDateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            myDatamodel.setDate(mDateConverter.getYear() + "/" + mDateConverter.getMonth() + "/" + mDateConverter.getDay());

                            posts.add(myDatamodel);

                        } catch (Exception e) {
                            // The failure is only printed, so the post is silently absent from the
                            // list.
                            e.printStackTrace();
                        }
                    }
                }
                // Set by every successful response, even one whose items were all skipped, so a
                // lower page number here lowers the threshold for the next response.
                lastPage = page;
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Errors hide the indicators and leave lastPage unchanged, so a later request for
                // the same page is still accepted.
                Log.e(TAG, "onErrorResponse_server_post: " + volleyError.toString());
                if (refreshMode == 1)
                    swipeLayout.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
            }
        });

        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);

        // Returned right after queuing; the callbacks run later and change posts, lastPage and the
        // indicators.
        return jsonArrayRequest;

    }
}

/*
 * Runs a paged relevance search over posts and shows the matches in a two-column grid. The
 * constructor wires a GridLayoutManager and an Adapter_video bound to the videos list.
 * GetSearchinformation(page) queues a GET for one page and, on success, appends each item of type
 * "post" as a Datamodel_video, records the page and refreshes the adapter. checkscroll installs a
 * fresh grid manager and an EndlessRecyclerViewScrollListener whose onLoadMore calls
 * GetSearchinformation, so further pages load as the user scrolls. The adapter reads the same list
 * the response handler appends to.
 */
package com.altalor.app.Video.Api;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Video.Adapter_video.Adapter_video;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_search_video implements Base_url {
    Context context;
    RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    ProgressWheel progressWheel;
    /**
     * This is the adapter's backing list. Responses only append to it, so pages accumulate in the
     * order their responses arrive.
     */
    List<Datamodel_video> videos = new ArrayList<>();
    Adapter_video adapter;
    String query;
    TextView emptyText;
    /**
     * Holds the last page whose response held items. It is set only in the non-empty branch and is
     * not read within this class.
     */
    int page;

    /**
     * The constructor sets a grid right away so results can show before checkscroll runs;
     * checkscroll later replaces that layout manager.
     */
    public Api_search_video(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel, TextView emptyText, String query) {
        this.context = context;
        this.progressWheel = progressWheel;
        this.emptyText = emptyText;
        this.query = query;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new Adapter_video(context, videos);
        this.recyclerView.setAdapter(adapter);
    }

    public JsonArrayRequest GetSearchinformation(int page) {
        progressWheel.setVisibility(View.VISIBLE);
        // Uri.encode escapes the query so spaces and non-ASCII text survive in the URL; the page
        // number is appended as is.
        String url = "https://videos.example/film/wp-json/wp/v2/posts?_embed&orderby=relevance&search=" + Uri.encode(query) + "&page=" + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // An empty array shows the empty message, whether it is the first page or
                        // a later one; items already added stay in the list.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                Datamodel_video datamodel_video = new Datamodel_video();
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    // Any parsable item hides the empty message left over from an
                                    // earlier empty response.
                                    emptyText.setVisibility(View.GONE);
                                    String type = object.getString("type");
                                    // Items of any other type are skipped without an error.
                                    if (type.equals("post")) {
                                        datamodel_video.setId(object.getString("id"));
                                        datamodel_video.setTitle(object.getJSONObject("title").getString("rendered"));
                                        datamodel_video.setUrl_post(object.getString("link"));
                                        JSONObject post_meta_fileds = object.getJSONObject("post_meta_fields");
                                        // Each meta field is an array and only its first element
                                        // is read. A missing key or an empty array throws and
                                        // drops this item.
                                        datamodel_video.setAuthor(post_meta_fileds.getJSONArray("teacher").getString(0));
                                        datamodel_video.setContent(post_meta_fileds.getJSONArray("content").getString(0));
                                        datamodel_video.setVideo(post_meta_fileds.getJSONArray("tm_video_file").getString(0));
                                        datamodel_video.setTime(post_meta_fileds.getJSONArray("video_duration").getString(0));
                                        datamodel_video.setView(post_meta_fileds.getJSONArray("ct_total_count").getString(0));
                                        JSONObject embed = object.getJSONObject("_embedded");
                                        // The category comes from the first term of the first
                                        // taxonomy group, and the image from the first
                                        // featured-media entry.
                                        JSONObject wpTerm = embed.getJSONArray("wp:term").getJSONArray(0).getJSONObject(0);
                                        datamodel_video.setId_category(wpTerm.getString("id"));
                                        datamodel_video.setCategory(wpTerm.getString("name"));
                                        JSONObject wpFeaturedmedia = embed.getJSONArray("wp:featuredmedia").getJSONObject(0);
                                        datamodel_video.setImage(wpFeaturedmedia.getString("source_url"));
                                        // The model is added only after every field has been read,
                                        // so a failed item never appears half-filled.
                                        videos.add(datamodel_video);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Api_search_video.this.page = page;
                            // The whole list is refreshed once per page rather than by ranged
                            // inserts.
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("نتیجه ای یافت نشد.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the wheel is hidden: there is no message, and the stored
                        // page stays as it was.
                        progressWheel.setVisibility(View.GONE);
                    }
                });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
        // The request is returned after it has been queued.
        return jsonArrayRequest;
    }


    public void checkscroll() {

        // A new manager is built here because the scroll listener is constructed around it; this
        // replaces the grid set in the constructor.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number is passed through exactly as EndlessRecyclerViewScrollListener
                // reports it.
                GetSearchinformation(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}

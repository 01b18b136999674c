/*
 * Runs one search query against three remote JSON endpoints and fills three two-column grids with
 * blog posts, shop products and videos. The constructor binds the shared lists posts, products and
 * videos to their adapters. Each Get method then builds a Volley GET request and queues it; its
 * listener parses the response array into model objects, appends them to the matching list and
 * notifies that adapter. Only the post search is paged, and checkscroll ties further pages to
 * scrolling of the post grid. All three requests share one progress wheel and one empty-message
 * view, so the first response to arrive hides the wheel.
 */
package com.altalor.app.Api;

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
import com.altalor.app.Adapter.Adapter_scroll_posts;
import com.altalor.app.Datamodel.Datamodel_post;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Shop.Adapter.Adapter_shop_scroll;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.Video.Adapter_video.Adapter_scroll_video;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_search implements Base_url {
    Context context;
    String query;
    /**
     * Set to the requested page only after a non-empty post response has been parsed.
     */
    int currentPage;
    RecyclerView postsRecycler;
    ProgressWheel progressWheel;
    TextView emptyMessage;
    /**
     * The constructor hands these lists to the adapters, and the response listeners only append to
     * them, so results pile up across pages and repeated calls to the same method.
     */
    List<Datamodel_post> posts = new ArrayList<>();
    List<Datamodel_video> videos = new ArrayList<>();
    List<Datamodel_shop_product> products = new ArrayList<>();
    Adapter_shop_scroll shopAdapter;
    Adapter_scroll_video videosAdapter;
    Adapter_scroll_posts postsAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * A new list is made for every product that reaches the categories step, so each product keeps
     * its own id list; afterwards the field holds the ids of the last such product.
     */
    ArrayList<String>categoryIds=new ArrayList<>();

    /**
     * Each recycler gets its adapter, then a two-column GridLayoutManager, and has nested
     * scrolling turned off.
     */
    public Api_search(Context context,
                      RecyclerView shopRecycler,
                      RecyclerView videoRecycler,
                      RecyclerView postRecycler,
                      RequestQueue postqueue,
                      RequestQueue videoqueue,
                      RequestQueue shopqueue,
                      ProgressWheel progresswheel,
                      TextView emptymessage,
                      String query) {
        this.context = context;
        progressWheel = progresswheel;
        emptyMessage = emptymessage;
        this.query = query;
        postsRecycler = postRecycler;
        // The assignment inside setAdapter keeps a reference, so the response listener later
        // notifies the very adapter the recycler shows.
        postRecycler.setAdapter((postsAdapter = new Adapter_scroll_posts(context, posts)));
        postRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        postRecycler.setNestedScrollingEnabled(false);

        videoRecycler.setAdapter(videosAdapter = new Adapter_scroll_video(context, videos));
        videoRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        videoRecycler.setNestedScrollingEnabled(false);

        shopRecycler.setAdapter((shopAdapter = new Adapter_shop_scroll(context, products)));
        shopRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        shopRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Fetches one page of post results and appends them to posts. The query is URL-encoded so
     * spaces and non-ASCII characters survive in the search parameter. The request is queued at
     * once and also returned to the caller.
     */
    public JsonArrayRequest GetSearchpost(final int page) {
        // Shown before the request is queued; both the success and the error listener hide it
        // again.
        progressWheel.setVisibility(View.VISIBLE);
        String url_search = "https://blog-site.example/wp-json/wp/v2/posts?_embed&orderby=relevance&search="
                + Uri.encode(query) + "&page=" + page;
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url_search, null,
                new Response.Listener<JSONArray>() {
                    @Override

                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // An empty array leaves the list, the adapter, currentPage and the
                        // empty-message view untouched, so the only visible change is the hidden
                        // wheel.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                Datamodel_post results = new Datamodel_post();
                                // The try covers one item at a time. A missing key, an empty
                                // nested array or a badly shaped date throws; the exception is
                                // printed, that post is dropped and the loop goes on with the next
                                // one.
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    // Hidden as soon as any item is read, even one that the type
                                    // check below then skips.
                                    emptyMessage.setVisibility(View.GONE);

                                    // Only entries whose type field is post become models; others
                                    // are read and discarded.
                                    if (obj.getString("type").equals("post")) {
                                        results.setId(obj.getString("id"));
                                        results.setUrl_post(obj.getString("link"));

                                        JSONObject jsonObject_title = obj.getJSONObject("title");
                                        results.setTitle(jsonObject_title.getString("rendered"));

                                        JSONObject jsonObject_content = obj.getJSONObject("content");
                                        results.setContent(jsonObject_content.getString("rendered"));

                                        // The view count is the first element of the
                                        // post_views_count array inside post-meta-fields.
                                        JSONObject jsonObject_views = obj.getJSONObject("post-meta-fields");
                                        JSONArray jsonArray_view = jsonObject_views.getJSONArray("post_views_count");
                                        String view = jsonArray_view.getString(0);
                                        results.setView(view);

                                        JSONObject jsonObject_embedded = obj.getJSONObject("_embedded");
                                        JSONArray jsonArray_author = jsonObject_embedded.getJSONArray("author");
                                        JSONObject obj_author = jsonArray_author.getJSONObject(0);
                                        results.setAuthor(obj_author.getString("name"));

                                        // wp:term is an array of term groups; the first entry of
                                        // the first group supplies the category id and name.
                                        JSONArray jsonArray_category = jsonObject_embedded.getJSONArray("wp:term");
                                        JSONArray jsonArray2 = jsonArray_category.getJSONArray(0);
                                        JSONObject obj2 = jsonArray2.getJSONObject(0);
                                        results.setId_category(obj2.getString("id"));
                                        results.setTerm(obj2.getString("name"));

                                        // Only the first featured media item is used; a post
                                        // without one throws here and is dropped.
                                        JSONArray jsonArray = jsonObject_embedded.getJSONArray("wp:featuredmedia");
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        results.setImagepost(jsonObject.getString("source_url"));

                                        // Cuts a 19-character yyyy-MM-ddTHH:mm:ss string by
                                        // position. The year is characters 0–3. The month ends at
                                        // length-12 = 7, giving characters 5–6, and the day ends
                                        // at length-9 = 10, giving characters 8–9. A string of any
                                        // other length shifts the month and day cuts.
                                        String date = obj.getString("date");
                                        String year = date.substring(0, 4);
                                        String month = date.substring(5, date.length() - 12);
                                        String day = date.substring(8, date.length() - 9);
                                        DateConverter dc = new DateConverter();
                                        // Only the numeric year, month and day are passed; the
                                        // time of day is dropped. The parts read back are joined
                                        // with slashes without zero padding, so a month of 5 is
                                        // written as 5, not 05.
                                        dc.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        String y = Integer.toString(dc.getYear());
                                        String m = Integer.toString(dc.getMonth());
                                        String d = Integer.toString(dc.getDay());
                                        results.setDate(y + "/" + m + "/" + d);

                                        posts.add(results);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // notifyDataSetChanged redraws the whole grid rather than only the
                            // range just appended.
                            currentPage = page;
                            postsAdapter.notifyDataSetChanged();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the wheel is hidden and nothing else changes: no message is shown and
                // the list keeps its earlier contents.
                progressWheel.setVisibility(View.GONE);
            }
        });
        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier; the
        // other two requests use the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the queue returned by Request_volly.getinstans, not to any of
        // the queues passed to the constructor.
        Request_volly.getinstans(context).add(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Fetches every product the store endpoint returns for the query in a single request with no
     * page parameter, and appends each parsed product to products. The store key and secret are
     * sent as query parameters.
     */
    public JsonArrayRequest GetSearchproduct() {
        progressWheel.setVisibility(View.VISIBLE);
        String url_search = "https://blog-site.example/wp-json/wc/v3/products?consumer_key=YOUR_CONSUMER_KEY"
                + "&consumer_secret=YOUR_CONSUMER_SECRET"
                + "&orderby=include&search=" + Uri.encode(query);
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url_search, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // There is no length check here: an empty array skips the loop, but the
                        // adapter is still notified below.
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_shop_product product = new Datamodel_shop_product();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // Hidden for any item that is read, whether or not parsing of that
                                // product then succeeds.
                                emptyMessage.setVisibility(View.GONE);
                                product.setId(obj.getString("id"));
                                product.setTitle(obj.getString("name"));
                                product.setLink(obj.getString("permalink"));
                                product.setType(obj.getString("type"));
                                product.setContent(obj.getString("description"));
                                product.setShort_desc(obj.getString("short_description"));
                                product.setSku(obj.getString("sku"));
                                product.setPrice(obj.getString("price"));
                                product.setRegular_price(obj.getString("regular_price"));
                                product.setSale_price(obj.getString("sale_price"));
                                product.setOn_sale(obj.getString("on_sale"));
                                String date_sale_from = obj.getString("date_on_sale_from_gmt");
                                if (date_sale_from != "null") {
                                    // Cuts a 19-character yyyy-MM-ddTHH:mm:ss string by position.
                                    // The cuts are year 0–3, month 5–6 (end 19-12=7), day 8–9 (end
                                    // 19-9=10), hour 11–12 (end 19-6=13), minute 14–15 (end
                                    // 19-3=16) and second 17–18.
                                    String from_data_y = date_sale_from.substring(0, 4);
                                    String from_data_m = date_sale_from.substring(5, date_sale_from.length() - 12);
                                    String from_data_d = date_sale_from.substring(8, date_sale_from.length() - 9);
                                    String from_data_h = date_sale_from.substring(11, date_sale_from.length() - 6);
                                    String from_data_min = date_sale_from.substring(14, date_sale_from.length() - 3);
                                    String from_data_s = date_sale_from.substring(17, date_sale_from.length());
                                    DateConverter dc = new DateConverter();
                                    dc.gregorianToPersian(Integer.parseInt(from_data_y), Integer.parseInt(from_data_m), Integer.parseInt(from_data_d));
                                    String y = Integer.toString(dc.getYear());
                                    String m = Integer.toString(dc.getMonth());
                                    String d = Integer.toString(dc.getDay());
                                    // The date part goes through DateConverter while the clock
                                    // time keeps its original digits; the two are joined with a
                                    // spaced dash.
                                    product.setDate_from(y + "/" + m + "/" + d + "  -  " +
                                            from_data_h + ":" + from_data_min + ":" + from_data_s);
                                }
                                String date_sale_to = obj.getString("date_on_sale_to_gmt");
                                // Parsed with the same positional cuts as the sale start and
                                // stored through setDate_to.
                                if (date_sale_to != "null") {
                                    String to_data_y = date_sale_to.substring(0, 4);
                                    String to_data_m = date_sale_to.substring(5, date_sale_to.length() - 12);
                                    String to_data_d = date_sale_to.substring(8, date_sale_to.length() - 9);
                                    String to_data_h = date_sale_to.substring(11, date_sale_to.length() - 6);
                                    String to_data_min = date_sale_to.substring(14, date_sale_to.length() - 3);
                                    String to_data_s = date_sale_to.substring(17, date_sale_to.length());
                                    DateConverter dc = new DateConverter();
                                    dc.gregorianToPersian(Integer.parseInt(to_data_y), Integer.parseInt(to_data_m), Integer.parseInt(to_data_d));
                                    String y = Integer.toString(dc.getYear());
                                    String m = Integer.toString(dc.getMonth());
                                    String d = Integer.toString(dc.getDay());
                                    product.setDate_to(y + "/" + m + "/" + d + "  -  " +
                                            to_data_h + ":" + to_data_min + ":" + to_data_s);
                                }
                                product.setDownloadable(obj.getString("downloadable"));
                                product.setStock(obj.getString("stock_status"));
                                product.setShipping(obj.getString("shipping_class"));
                                product.setRating(obj.getString("average_rating"));
                                product.setCount_rate(obj.getString("rating_count"));

                                // A product with no categories array throws here and is dropped,
                                // like any other missing key.
                                JSONArray jsonArray_cat = obj.getJSONArray("categories");
                                categoryIds = new ArrayList<>();
                                for (int j = 0; j < jsonArray_cat.length(); j++) {
                                    JSONObject jsonObject = jsonArray_cat.getJSONObject(j);
                                    // setCatid and setCategories are overwritten on every pass, so
                                    // the product keeps the last category's id and name, while
                                    // categoryIds gathers every id in order.
                                    product.setCatid(jsonObject.getString("id"));
                                    product.setCategories(jsonObject.getString("name"));
                                    categoryIds.add(jsonObject.getString("id"));
                                }
                                product.setCategoryid(categoryIds);
                                // Only the first image is used; an empty images array throws and
                                // the whole product is dropped.
                                JSONArray jsonArray_images = obj.getJSONArray("images");
                                JSONObject obj_image = jsonArray_images.getJSONObject(0);
                                product.setImage(obj_image.getString("src"));
                                JSONArray jsonArray_meta = obj.getJSONArray("meta_data");
                                // Three meta keys are recognised and any others are ignored. The
                                // tutorial_product value is an object holding part count, time,
                                // teacher name and teacher picture. feature_video and topics are
                                // read as plain strings. A key that appears twice overwrites the
                                // earlier value.
                                for (int j = 0; j < jsonArray_meta.length(); j++) {
                                    JSONObject jsonObject = jsonArray_meta.getJSONObject(j);
                                    if (jsonObject.getString("key").equals("tutorial_product")) {
                                        JSONObject jsonObject_tutorial_product = jsonObject.getJSONObject("value");
                                        product.setCount_part(jsonObject_tutorial_product.getString("product_part_number"));
                                        product.setTime(jsonObject_tutorial_product.getString("product_time"));
                                        product.setTeacher(jsonObject_tutorial_product.getString("product_teacher"));
                                        product.setImg_teacher(jsonObject_tutorial_product.getString("teacher_pic"));
                                    } else if (jsonObject.getString("key").equals("feature_video")) {
                                        product.setVideo_course(jsonObject.getString("value"));
                                    } else if (jsonObject.getString("key").equals("topics")) {
                                        product.setTopics(jsonObject.getString("value"));
                                    }
                                }
                                products.add(product);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after the loop even when no product was added.
                        shopAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Fetches up to six video posts (per_page=6) from a separate site path with no page parameter,
     * so each call asks for the same first batch and appends it to videos again.
     */
    public JsonArrayRequest GetSearchvideo() {
        progressWheel.setVisibility(View.VISIBLE);
        String URL_COURSE = "https://blog-site.example/film/wp-json/wp/v2/posts?_embed&per_page=6&orderby=relevance&search="
                + Uri.encode(query);
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, URL_COURSE, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        // As in the post search, an empty array only hides the wheel and leaves
                        // the adapter un-notified.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                Datamodel_video results = new Datamodel_video();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    emptyMessage.setVisibility(View.GONE);
                                    if (obj.getString("type").equals("post")) {
                                        results.setId(obj.getString("id"));
                                        JSONObject jsonObject_title = obj.getJSONObject("title");
                                        results.setTitle(jsonObject_title.getString("rendered"));
                                        results.setUrl_post(obj.getString("link"));

                                        // Video metadata lives under post_meta_fields with
                                        // underscores, not the post-meta-fields key read by the
                                        // post search. Teacher, content, video file, duration and
                                        // view count are each the first element of their array.
                                        JSONObject jsonObject_meta_post = obj.getJSONObject("post_meta_fields");
                                        JSONArray auth = jsonObject_meta_post.getJSONArray("teacher");
                                        results.setAuthor(auth.getString(0));

                                        JSONArray content = jsonObject_meta_post.getJSONArray("content");
                                        results.setContent(content.getString(0));

                                        JSONArray video = jsonObject_meta_post.getJSONArray("tm_video_file");
                                        results.setVideo(video.getString(0));

                                        JSONArray video_duration = jsonObject_meta_post.getJSONArray("video_duration");
                                        results.setTime(video_duration.getString(0));

                                        JSONArray view = jsonObject_meta_post.getJSONArray("ct_total_count");
                                        results.setView(view.getString(0));

                                        JSONObject jsonObject_embedded = obj.getJSONObject("_embedded");
                                        // The first term of the first wp:term group gives the
                                        // video's category id and name.
                                        JSONArray jsonArray_category = jsonObject_embedded.getJSONArray("wp:term");
                                        JSONArray jsonArray1 = jsonArray_category.getJSONArray(0);
                                        JSONObject obj_category = jsonArray1.getJSONObject(0);
                                        results.setId_category(obj_category.getString("id"));
                                        results.setCategory(obj_category.getString("name"));

                                        JSONArray jsonArray_images = jsonObject_embedded.getJSONArray("wp:featuredmedia");
                                        JSONObject obj_image = jsonArray_images.getJSONObject(0);
                                        results.setImage(obj_image.getString("source_url"));
                                        videos.add(results);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Notified only when the response had at least one element.
                            videosAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Enables paging for the post grid. A fresh two-column GridLayoutManager replaces the one set
     * in the constructor, and the scroll listener is built around this same instance so both
     * observe one layout. onLoadMore forwards the listener's page number to GetSearchpost. Each
     * call to checkscroll adds one more listener to the recycler.
     */
    public void checkscroll() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        postsRecycler.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                GetSearchpost(page);
            }
        };
        postsRecycler.addOnScrollListener(scrollListener);
    }
}

/*
 * Loads pages of products from a caller-supplied URL into a horizontal list bound to
 * Adapter_shop_scroll. The page number is appended straight to that URL, so the caller passes
 * everything up to the page value. checkscroll sets a horizontal LinearLayoutManager and an
 * EndlessRecyclerViewScrollListener that calls server_connect for each new page. Every response
 * parses products into Datamodel_shop_product, appends them to the list the adapter shows and
 * records the page in lastPage, so a repeated page is not added twice.
 */
package com.altalor.app.Shop.Api;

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
import com.altalor.app.Shop.Adapter.Adapter_shop_scroll;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_shop_scroll {
    Context context;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    Adapter_shop_scroll adapter;
    /**
     * Shared with the adapter from construction on; the adapter shows additions only after
     * notifyDataSetChanged.
     */
    List<Datamodel_shop_product> products=new ArrayList<>();
    /**
     * A base address ending just before the page value, which server_connect concatenates
     * directly: a value ending in page= plus 3 requests page 3.
     */
    String url;
    /**
     * Replaced with a fresh list for each product during parsing, so products never share one
     * categoryIds instance.
     */
    ArrayList<String> categoryIds=new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * -1 lets the first response pass page>lastPage whatever page number it carries.
     */
    int lastPage=-1;
    private static final String TAG = "server_error";
    public Api_shop_scroll(Context context, RecyclerView recyclerView, ProgressWheel progressWheel,RequestQueue requestQueue, String url) {
        this.context=context;
        this.recyclerView=recyclerView;
        this.progressWheel=progressWheel;
        this.url=url;
        adapter=new Adapter_shop_scroll(context,products);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Call this once before the user scrolls. It sets the horizontal layout and adds a scroll
     * listener, and each extra call adds another listener.
     */
    public void checkscroll(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
               // page is supplied by EndlessRecyclerViewScrollListener, which decides when the end
               // of the list is near.
               server_connect(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
    public JsonArrayRequest server_connect(final int page){
        progressWheel.setVisibility(View.VISIBLE);
        // No separator is added, so url must already end with the page parameter name.
        String url2=url+page;
        JsonArrayRequest string_request=new JsonArrayRequest(Request.Method.GET, url2, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_shop_product product = new Datamodel_shop_product();
                            // For example, with lastPage at 4, a response for page 5 is parsed,
                            // while a late response for page 3 or page 4 is skipped item by item.
                            if (page>lastPage) {
                                // Each product has its own try block. If any getString, the
                                // first-image lookup or a date parse throws, only that product is
                                // left out, because products.add comes last.
                                try {
                                    JSONObject innerObj=response.getJSONObject(i);
                                    product.setId(innerObj.getString("id"));
                                    product.setTitle(innerObj.getString("name"));
                                    product.setLink(innerObj.getString("permalink"));
                                    product.setType(innerObj.getString("type"));
                                    product.setContent(innerObj.getString("description"));
                                    product.setShort_desc(innerObj.getString("short_description"));
                                    product.setSku(innerObj.getString("sku"));
                                    product.setPrice(innerObj.getString("price"));
                                    product.setRegular_price(innerObj.getString("regular_price"));
                                    product.setSale_price(innerObj.getString("sale_price"));
                                    product.setOn_sale(innerObj.getString("on_sale"));
                                    String datefrom=innerObj.getString("date_on_sale_from_gmt");
                                    if (!datefrom.equals("null")) {
                                        String year = datefrom.substring(0, 4);
                                        // The index math assumes yyyy-MM-ddTHH:mm:ss, 19
                                        // characters: 19-12=7, 19-9=10, 19-6=13 and 19-3=16, so
                                        // each part is exactly two digits. A value with a zone
                                        // suffix would shift these end indexes.
                                        String month = datefrom.substring(5, datefrom.length() - 12);
                                        String day = datefrom.substring(8, datefrom.length() - 9);
                                        String hour = datefrom.substring(11, datefrom.length() - 6);
                                        String minute = datefrom.substring(14, datefrom.length() - 3);
                                        String second = datefrom.substring(17, datefrom.length());
                                        DateConverter dateConverter = new DateConverter();
                                        // Only the date goes through DateConverter; hour, minute
                                        // and second are kept as text and appended after the
                                        // converted date.
                                        dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        product.setDate_from(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay() + "  -  " + hour + ":" + minute + ":" + second);
                                    }
                                    String dateto=innerObj.getString("date_on_sale_to_gmt");
                                    if (!dateto.equals("null")) {
                                        String year = dateto.substring(0, 4);
                                        String month = dateto.substring(5, dateto.length() - 12);
                                        String day = dateto.substring(8, dateto.length() - 9);
                                        String hour = dateto.substring(11, dateto.length() - 6);
                                        String minute = dateto.substring(14, dateto.length() - 3);
                                        String second = dateto.substring(17, dateto.length());
                                        DateConverter dateConverter = new DateConverter();
                                        dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        product.setDate_to(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay() + "  -  " + hour + ":" + minute + ":" + second);
                                    }
                                    product.setDownloadable(innerObj.getString("downloadable"));
                                    product.setStock(innerObj.getString("stock_status"));
                                    product.setShipping(innerObj.getString("shipping_class"));
                                    product.setRating(innerObj.getString("average_rating"));
                                    product.setCount_rate(innerObj.getString("rating_count"));
                                    JSONArray catname=innerObj.getJSONArray("categories");
                                    categoryIds=new ArrayList<>();
                                    // Each pass overwrites setCatid and setCategories, so those
                                    // keep the last category listed, while categoryIds collects
                                    // every id.
                                    for(int j=0;j<catname.length();j++) {
                                        JSONObject catobj = catname.getJSONObject(j);
                                        product.setCatid(catobj.getString("id"));
                                        product.setCategories(catobj.getString("name"));
                                        categoryIds.add(catobj.getString("id"));
                                    }
                                    product.setCategoryid(categoryIds);
                                    JSONArray img=innerObj.getJSONArray("images");
                                    // getJSONObject(0) throws on an empty images array, which
                                    // skips the product.
                                    JSONObject imgobj=img.getJSONObject(0);
                                    product.setImagelink(imgobj.getString("src"));
                                    product.setImage(imgobj.getString("thumb"));
                                    // meta_data entries are scanned for three keys.
                                    // tutorial_product needs a nested object holding the part
                                    // number, time, teacher and teacher_pic, while feature_video
                                    // and topics are read as strings.
                                    JSONArray item=innerObj.getJSONArray("meta_data");
                                    for (int y=0;y<item.length();y++)
                                    {
                                        JSONObject key=item.getJSONObject(y);
                                        if (key.getString("key").equals("tutorial_product")) {
                                            JSONObject value=key.getJSONObject("value");
                                            product.setCount_part(value.getString("product_part_number"));
                                            product.setTime(value.getString("product_time"));
                                            product.setTeacher(value.getString("product_teacher"));
                                            product.setImg_teacher(value.getString("teacher_pic"));
                                        }
                                        else if (key.getString("key").equals("feature_video")){
                                            product.setVideo_course(key.getString("value"));
                                        }
                                        else if (key.getString("key").equals("topics")){
                                            product.setTopics(key.getString("value"));
                                        }
                                    }
                                    products.add(product);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Set after the loop even when the page was skipped, so lastPage always
                        // equals the page of the most recent response.
                        lastPage=page;
                            // The refresh runs for every response, including empty or skipped
                            // ones.
                            adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the wheel is hidden and the error logged. lastPage stays unchanged,
                        // so a later response for that page would still pass the check.
                        progressWheel.setVisibility(View.GONE);
                        Log.e(TAG,"onErrorResponse_server_post: "+error.toString());
                    }
                });
        // A 10-second initial timeout, with Volley's default retry count and backoff multiplier.
        string_request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);
        // Returned after being queued on the shared Request_volly queue.
        return string_request;
    }
}

/*
 * Shows one course product whose details all arrive as string extras on the launching Intent:
 * title, category, teacher, price or discount, stock state, two HTML bodies (topics and short
 * description) and an optional feature video. init binds the views and captures that Intent into
 * the intent field, and every later method reads product data only from it. server_connect_ralated
 * fetches up to four related products with Volley, parses each JSON object into a
 * Datamodel_shop_product and hands the list back through the getpost callback, which fills a
 * RecyclerView. The two cart buttons require a token in the "info" preferences. addToCart then
 * sends the Hawk-stored user id with this product's id and offers a Snackbar action that opens
 * Shop_cart.
 */
package com.altalor.app.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_course;
import com.altalor.app.Shop.Adapter.Adapter_shop_product;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.User.Login;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_course extends AppCompatActivity implements Base_url {
    TextView titletxt,categorytxt,catalogtxt,priceregtxt,discontproducttxt,discontamounttxt
            ,priceproducttxt,partcounttxt,timecoursetxt,videotimetxt,readmoretxt;
    TextView teachertxt;
    ImageView back,share,imgcourse,comment,discont,teacherimg,imgmore,videoimg;
    FloatingActionButton cart_bottom;
    VideoView video;
    /**
     * Captured in init; every product value shown or sent later (id, catid, video, prices, HTML
     * bodies) is read from this Intent, so init must run before anything else touches it.
     */
    Intent intent ;
    /**
     * Comma-separated category ids built by server_connect_ralated and appended to the
     * related-products query.
     */
    String catids;
    ProgressWheel progressWheel;
    RelativeLayout cart ;
    /**
     * webview renders the topics HTML and its history drives onBackPressed; webview_shrot renders
     * the short description and sends file-like links to other apps.
     */
    WebView webview,webview_shrot;
    Adapter_shop_course adapter;
    BottomNavigationView nav_view;
    BadgeView top,bottom;


    RecyclerView relatedrecycler;
    LinearLayoutManager manager;

    /**
     * Binds every view field and the Intent; it has to follow setContentView, because findViewById
     * only finds views in the inflated shop_course layout, and all later methods dereference these
     * fields.
     */
    void init() {
        titletxt = findViewById(R.id.txt_title);
        categorytxt = findViewById(R.id.txt_category);
        catalogtxt = findViewById(R.id.txt_sku);
        priceregtxt = findViewById(R.id.txt_price);
        readmoretxt = findViewById(R.id.read_more);
        imgmore = findViewById(R.id.img_more);
        discontproducttxt = findViewById(R.id.txt_discont);
        discontamounttxt = findViewById(R.id.discont);
        priceproducttxt = findViewById(R.id.txt_price_disc);
        teachertxt = findViewById(R.id.txt_teacher);
        timecoursetxt = findViewById(R.id.txt_time);
        partcounttxt = findViewById(R.id.txt_count);
        videotimetxt = findViewById(R.id.txt_videotime);
        teacherimg = findViewById(R.id.image_teacher);
        discont = findViewById(R.id.image_discont);
        back = findViewById(R.id.icon_back);
        share = findViewById(R.id.icon_share);
        comment = findViewById(R.id.icon_comment);
        videoimg = findViewById(R.id.icon_play);
        imgcourse = findViewById(R.id.img_course);
        cart = findViewById(R.id.add_card);
        cart_bottom = findViewById(R.id.floatbutton);
        video = findViewById(R.id.video_course);
        webview = findViewById(R.id.webview);
        webview_shrot = findViewById(R.id.webview_short);
        relatedrecycler = findViewById(R.id.recyclermore);
        progressWheel = findViewById(R.id.progress_wheel);
        nav_view = (BottomNavigationView) findViewById(R.id.bottom_nav);
        intent = getIntent();

        // Bottom_menu receives the nav_view bound just above, so this call must stay after the
        // findViewById calls.
        new Bottom_menu(this, nav_view,top,bottom);
        // Constructed only for its constructor's effect; the instance is not kept.
        new Check_internet(this);

    }
    @Override
    public void onBackPressed() {
        // Back first walks the topics WebView's own history, which mWebViewClient builds by
        // loading tapped links in place, and only closes the activity when there is nothing to go
        // back to; the short-description WebView's history is not consulted.
        if(webview.canGoBack()){
            webview.goBack();
        }
        else{
            super.finish();
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_course);
        // init comes first because webviewcontent, webviewshort and loadPostContent all read the
        // intent field it assigns.
        init();
        webviewcontent();
        webviewshort();
        loadPostContent();
        titletxt.setText(intent.getStringExtra("title"));
        categorytxt.setText(intent.getStringExtra("category"));
        catalogtxt.setText(intent.getStringExtra("sku"));
        Glide.with(this).load(intent.getStringExtra("img_teacher")).into(teacherimg);
        // Each label is a string resource followed by the raw extra; a missing extra is
        // concatenated as the text null.
        teachertxt.setText(getResources().getString(R.string.teacher_course) + intent.getStringExtra("teacher"));
        partcounttxt.setText(getResources().getString(R.string.count_part_course) + intent.getStringExtra("part"));
        timecoursetxt.setText(getResources().getString(R.string.time_course) + intent.getStringExtra("time"));
        // Hidden until a video is prepared: initializePlayer's prepared listener shows it and the
        // completion listener hides it again.
        videotimetxt.setVisibility(View.GONE);
        // Three price layouts: not in stock shows only a red label in priceregtxt; in stock and
        // not on sale shows the plain price; on sale shows the struck-through regular price, the
        // sale price and a discount percent. The stock and on_sale extras must be non-null here,
        // or equals throws.
        if (intent.getStringExtra("stock").equals("instock")) {
            // Compared with the string "false", so any other value, including "true" or an empty
            // string, takes the sale branch.
            if (intent.getStringExtra("on_sale").equals("false")) {
                discont.setVisibility(View.GONE);
                discontproducttxt.setVisibility(View.GONE);
                discontamounttxt.setVisibility(View.GONE);
                priceproducttxt.setVisibility(View.GONE);
                priceregtxt.setText(intent.getStringExtra("price") + getResources().getString(R.string.toman));
            } else {
                discont.setVisibility(View.VISIBLE);
                discontproducttxt.setVisibility(View.VISIBLE);
                discontamounttxt.setVisibility(View.VISIBLE);
                priceproducttxt.setVisibility(View.VISIBLE);
                // sale stays 0 when sale_price is empty, so discountPercent then receives 0 as the
                // sale price.
                int sale = 0;
                if (intent.getStringExtra("sale_price").isEmpty()) {
                    priceproducttxt.setText("رایگان");
                } else {
                    // sale_price must be an integer string at this point; a decimal such as 1500.5
                    // makes parseInt throw, and nothing in onCreate catches it.
                    sale = Integer.parseInt(intent.getStringExtra("sale_price"));
                    priceproducttxt.setText(intent.getStringExtra("sale_price") + getResources().getString(R.string.toman));
                }
                // The percent comes from Adapter_shop_product.discountPercent, given the raw
                // regular_price string and the parsed sale; only a % sign is added here.
                String d = String.valueOf(Adapter_shop_product.discountPercent(intent.getStringExtra("regular_price"), sale));
                discontproducttxt.setText(d + "%");

                // The regular price is shrunk to 14dp and turned red so the old, struck-through
                // price reads as secondary to priceproducttxt.
                priceregtxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                String yourText = intent.getStringExtra("regular_price") + getResources().getString(R.string.toman);
                SpannableString spannableString = new SpannableString(yourText);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The span covers the whole text, currency suffix included; INCLUSIVE_EXCLUSIVE
                // only matters if text is later inserted at the start.
                spannableString.setSpan(strikethroughSpan, 0, yourText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceregtxt.setText(spannableString);
                priceregtxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            }
        } else {
            priceregtxt.setText("ناموجود");
            priceregtxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            discont.setVisibility(View.GONE);
            discontproducttxt.setVisibility(View.GONE);
            discontamounttxt.setVisibility(View.GONE);
            priceproducttxt.setVisibility(View.GONE);
        }
        Glide.with(this).load(intent.getStringExtra("Image")).into(imgcourse);


        // After playback completes the icon returns with a restart image, and tapping it again
        // runs initializePlayer from the start.
        videoimg.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { initializePlayer(); }});
        // The back icon finishes directly, so unlike the system back key it ignores the topics
        // WebView's history.
        back.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });
        // Shares the title and link, separated by a newline, as plain text through the system
        // chooser.
        share.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); sharingIntent.setType("text/plain"); sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, intent.getStringExtra("title") + "\n" + intent.getStringExtra("link")); startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.sharing_by))); } });
        // Shop_comment receives this product's id under the key idpost.
        comment.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { Intent intent1 = new Intent(Shop_course.this, Shop_comment.class); intent1.putExtra("title", intent.getStringExtra("title"));  intent1.putExtra("idpost", intent.getStringExtra("id"));  startActivity(intent1);  } });
        // Switches the topics WebView to WRAP_CONTENT in both directions so it grows to its full
        // content, and hides both expand controls so this only happens once; the new params are
        // LinearLayout.LayoutParams, so the WebView's parent must be a LinearLayout.
        readmoretxt.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            readmoretxt.setVisibility(View.GONE);
            imgmore.setVisibility(View.GONE);
            webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } });
        // Same expansion as the read-more text, so either control opens the full topics.
        imgmore.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            readmoretxt.setVisibility(View.GONE);
            imgmore.setVisibility(View.GONE);
            webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        });

        // The callback runs on the main thread after onCreate has returned; each call builds a new
        // layout manager and adapter over the list it is given.
        server_connect_ralated(new getpost() {
            @Override
            public void list(List<Datamodel_shop_product> list) {
                relatedrecycler = findViewById(R.id.recyclermore);
                manager = new LinearLayoutManager(Shop_course.this);
                relatedrecycler.setLayoutManager(manager);
                adapter = new Adapter_shop_course(Shop_course.this, list,nav_view);
                relatedrecycler.setAdapter(adapter);
            }
        });
        // The gate checks only that a token exists in the info preferences, not its value; without
        // one the user is sent to Login and nothing is added.
        cart.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token != null) {
                addToCart(v);
            }else {
                Intent intent1 = new Intent(Shop_course.this, Login.class);
                startActivity(intent1);
            }
        } });
        // The floating button repeats the same token gate, so both entry points behave alike.
        cart_bottom.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token != null) {
                addToCart(view);
            }else {
                Intent intent1 = new Intent(Shop_course.this, Login.class);
                startActivity(intent1);
            }
        }
        });
    }

    @Override
    public void onDestroy() {
        // Stops any playback started by initializePlayer before the activity's views are released.
        video.stopPlayback();
        super.onDestroy();
    }

    /**
     * Builds a related-products query from the catid extra and delivers parsed products through
     * list_post. The error listener is empty, so when a request fails the callback never runs and
     * progressWheel stays as it was.
     */
    public void server_connect_ralated(final getpost list_post) {
        // Sibling categories are queried together for related products
        switch (intent.getStringExtra("catid")) {
            case "32578":
            case "46582":
                catids = "46582,32578";
                break;
            case "32579":
            case "47731":
                catids = "47731,32579";
                break;
            case "32583":
            case "37080":
            case "37142":
            case "44554":
            case "44555":
            case "44558":
            case "44618":
                catids = "44554,37142,44555,44618,44558,37080,32583";
                break;
            case "45561":
            case "47288":
                catids = "47288,45561";
                break;
            default:
                catids = intent.getStringExtra("catid");
                break;
        }

        // Asks for at most four published, in-stock products in random order across catids; the
        // current product can be among them and is filtered out below, so fewer than four may be
        // shown.
        String url = "https://shop.example/wp-json/wc/v3/products?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&status=publish&stock_status=instock&per_page=4&orderby=rand&category=" + catids+"&orderby=rand";
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Hidden on any successful response, even an empty array.
                        progressWheel.setVisibility(View.GONE);
                        List<Datamodel_shop_product> posts_reletedata = new ArrayList();
                        // The id extra must parse as an int; each result's id is compared with it
                        // numerically, so the product on this screen never lists itself.
                        int item = Integer.parseInt(intent.getStringExtra("id"));
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_shop_product post_item = new Datamodel_shop_product();
                            JSONObject obj;
                            try {
                                obj = response.getJSONObject(i);
                                // An empty branch: a result whose id matches the current product
                                // is dropped.
                                if (item == Integer.parseInt(obj.getString("id"))) {

                                }else {
                                    post_item.setId(obj.getString("id"));
                                    post_item.setTitle((String) obj.getString("name"));
                                    post_item.setLink((String) obj.getString("permalink"));
                                    post_item.setType((String) obj.getString("type"));
                                    post_item.setContent((String) obj.getString("description"));
                                    post_item.setShort_desc((String) obj.getString("short_description"));
                                    post_item.setSku((String) obj.getString("sku"));
                                    post_item.setPrice((String) obj.getString("price"));
                                    post_item.setRegular_price((String) obj.getString("regular_price"));
                                    post_item.setSale_price((String) obj.getString("sale_price"));
                                    post_item.setOn_sale((String) obj.getString("on_sale"));
                                    // An unset sale date comes back as JSON null, which getString
                                    // renders as the text "null", hence the string comparison.
                                    String date_from = (String) obj.getString("date_on_sale_from_gmt");
                                    if (!date_from.equals("null")) {
                                        // The cuts assume a 19-character yyyy-MM-ddTHH:mm:ss
                                        // value: length-12 is 7, so month is chars 5–6; length-9
                                        // is 10, giving day at 8–9; length-6 is 13, giving hour at
                                        // 11–12; length-3 is 16, giving minute at 14–15; second
                                        // runs from 17 to the end.
                                        String year = date_from.substring(0, 4);
                                        String month = date_from.substring(5, date_from.length() - 12);
                                        String day = date_from.substring(8, date_from.length() - 9);
                                        String hour = date_from.substring(11, date_from.length() - 6);
                                        String minute = date_from.substring(14, date_from.length() - 3);
                                        String second = date_from.substring(17, date_from.length());
                                        DateConverter dateConverter = new DateConverter();
                                        // Only year, month and day go through
                                        // DateConverter.gregorianToPersian and are read back from
                                        // its getters; the time parts are appended unchanged after
                                        // a dash.
                                        dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        String date_from_shamsi = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay() + "  -  " + hour + ":" + minute + ":" + second;
                                        post_item.setDate_from(date_from_shamsi);
                                    }
                                    // Same slicing and conversion as date_from, stored as the sale
                                    // end date.
                                    String date_to = (String) obj.getString("date_on_sale_to_gmt");
                                    if (!date_to.equals("null")) {
                                        String year = date_to.substring(0, 4);
                                        String month = date_to.substring(5, date_to.length() - 12);
                                        String day = date_to.substring(8, date_to.length() - 9);
                                        String hour = date_to.substring(11, date_to.length() - 6);
                                        String minute = date_to.substring(14, date_to.length() - 3);
                                        String second = date_to.substring(17, date_to.length());
                                        DateConverter dateConverter = new DateConverter();
                                        dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                        String date_to_shamsi = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay() + "  -  " + hour + ":" + minute + ":" + second;
                                        post_item.setDate_to(date_to_shamsi);
                                    }
                                    post_item.setDownloadable((String) obj.getString("downloadable"));
                                    post_item.setStock((String) obj.getString("stock_status"));
                                    post_item.setShipping((String) obj.getString("shipping_class"));
                                    post_item.setRating((String) obj.getString("average_rating"));
                                    post_item.setCount_rate((String) obj.getString("rating_count"));
                                    // Only the first category and first image are read; an empty
                                    // array makes getJSONObject(0) throw, and the catch below
                                    // drops that product.
                                    JSONArray categories = (JSONArray) obj.getJSONArray("categories");
                                    JSONObject cat = categories.getJSONObject(0);
                                    post_item.setCatid(cat.getString("id"));
                                    post_item.setCategories(cat.getString("name"));
                                    JSONArray image = (JSONArray) obj.getJSONArray("images");
                                    JSONObject img = image.getJSONObject(0);
                                    post_item.setImage(img.getString("src"));
                                    post_item.setImage(img.getString("thumb"));
                                    // Three meta keys are recognised: tutorial_product holds a
                                    // nested object with part count, time, teacher and teacher
                                    // picture, while feature_video and topics hold plain strings.
                                    // Other keys are ignored, and a missing key leaves that field
                                    // unset.
                                    JSONArray meta = (JSONArray) obj.getJSONArray("meta_data");
                                    for (int c = 0; c < meta.length(); c++) {
                                        JSONObject m = meta.getJSONObject(c);
                                        if (m.getString("key").equals("tutorial_product")) {
                                            JSONObject values = m.getJSONObject("value");
                                            post_item.setCount_part(values.getString("product_part_number"));
                                            post_item.setTime(values.getString("product_time"));
                                            post_item.setTeacher(values.getString("product_teacher"));
                                            post_item.setImg_teacher(values.getString("teacher_pic"));
                                        } else if (m.getString("key").equals("feature_video")) {
                                            post_item.setVideo_course((String) m.getString("value"));
                                        } else if (m.getString("key").equals("topics")) {
                                            post_item.setTopics((String) m.getString("value"));
                                        }
                                    }
                                    posts_reletedata.add(post_item);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs once per array element, after that element is handled, always
                            // passing the same list as it grows.
                            list_post.list(posts_reletedata);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 10 second initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Request_volly.getinstans is given the application context rather than the activity to
        // obtain the queue.
        Request_volly.getinstans(getApplicationContext()).add(request);
    }
    /**
     * Callback through which server_connect_ralated hands the parsed related products to its
     * caller.
     */
    public interface getpost {
        void list(List<Datamodel_shop_product> list);
    }
    /**
     * Keeps every tapped link inside the topics WebView, which builds the history that
     * onBackPressed walks back through.
     */
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private class sWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A plain substring match on the whole URL, so any URL containing wp-content, rar, pdf
            // or zip anywhere goes to an external ACTION_VIEW handler; every other URL loads in
            // place.
            if (url.contains("wp-content")||url.contains("rar")||url.contains("pdf")||url.contains("zip")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else {
                view.loadUrl(url);
            }
            return true;
        }
    }
    /**
     * Plays the video extra in the slot of the course image. When the player is prepared, the
     * VideoView takes imgcourse's current size, the image is hidden and the countdown starts. On
     * completion the play icon comes back with a restart image, so tapping it calls this method
     * again.
     */
    private void initializePlayer() {
        video.setVideoPath(intent.getStringExtra("video"));
        video.requestFocus();
        video.start();
        videoimg.setVisibility(View.GONE);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer player) {
                player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { }
                });
                ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
                // The size is copied while imgcourse is still visible and laid out, before it is
                // set GONE below.
                layoutParams.width = imgcourse.getWidth();
                layoutParams.height = imgcourse.getHeight();
                video.setLayoutParams(layoutParams);
                imgcourse.setVisibility(View.GONE);
                videotimetxt.setVisibility(View.VISIBLE);
                updatetime(player , videotimetxt);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                videotimetxt.setVisibility(View.GONE);
                videoimg.setVisibility(View.VISIBLE);
                videoimg.setImageResource(R.drawable.video_restart);
            }
        });
    }
    @SuppressLint("DefaultLocale")
    static String convertTime(long time) {
        long s = time % 60;
        long m = ( time / 60 ) % 60;

        return String.format("%02d:%02d", m, s);
    }
    /**
     * Shows the remaining time, then posts a new run 2 ms later through a new Handler, so the
     * label keeps refreshing for as long as getCurrentPosition succeeds; once that call throws,
     * the catch logs it and nothing more is posted.
     */
    final void updatetime(final MediaPlayer player, final TextView t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // More than 100 ms remaining shows a countdown; within the last 100 ms the full
                // duration is shown instead. Example: duration 125000 and position 5000 leave
                // 120000 ms, which /1000 is 120 s, displayed as 02:00.
                if(player.getDuration()-player.getCurrentPosition()>100){
                    t.setText(convertTime((player.getDuration() - player.getCurrentPosition())/1000));
                }else {
                    t.setText(convertTime(player.getDuration()/1000));
                }
                final Handler handler = new Handler();
                try {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                long duration = player.getCurrentPosition();
                                if(duration > -1) updatetime(player,t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the topics extra in a right-to-left div with an inline style that loads a bundled
     * asset font, sets line height and size, justifies the text and scales images to full width; a
     * missing topics extra renders as the word null.
     */
    private void webviewcontent() {
        WebSettings settings = webview.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setScrollbarFadingEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setWebViewClient(new mWebViewClient());
        String htmldata = "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}img{ width:100%; height:auto; border-radius :8px;}a {text-decoration: none;}</style><div style=\"direction:rtl\">" + intent.getStringExtra("topics") + "</div>";
        webview.loadDataWithBaseURL("","" + htmldata,"text/html", "utf-8",null);
    }
    /**
     * Same settings and styling as webviewcontent, applied to the short_desc extra; the only
     * difference is sWebViewClient, which sends file-like links out of the app.
     */
    private void webviewshort() {
        WebSettings settings = webview_shrot.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        webview_shrot.setHorizontalScrollBarEnabled(false);
        webview_shrot.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_shrot.setScrollbarFadingEnabled(true);
        webview_shrot.getSettings().setDomStorageEnabled(true);
        webview_shrot.setVerticalScrollBarEnabled(false);
        webview_shrot.setWebViewClient(new sWebViewClient());
        String htmldata = "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}img{ width:100%; height:auto; border-radius :8px;}a {text-decoration: none;}</style><div style=\"direction:rtl\">" + intent.getStringExtra("short_desc") + "</div>";
        webview_shrot.loadDataWithBaseURL("","" + htmldata,"text/html", "utf-8",null);
    }
    @Override
    protected void onResume() {
        // Runs each time the screen becomes visible, making the first bottom-navigation item
        // non-checkable so it cannot show as checked here.
        nav_view.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    /**
     * Asks the cart endpoint to add one unit of this product in its category for the Hawk-stored
     * user. Only a response whose status is ok produces feedback; any other status, a JSON error
     * or a network error leaves the screen unchanged. The view argument only serves as a parent
     * for the Snackbar.
     */
    void addToCart(final View view) {
        Hawk.init(getApplicationContext()).build();
        // Hawk is initialised on every call before reading userid; if userid was never stored, the
        // value concatenated into the request is the text null.
        final String id = Hawk.get("userid");
        String url = "https://shop.example/app/profile/addcart.php?check=add&user=" + id + "&product=" + intent.getStringExtra("id") + "&count=1&catid="+intent.getStringExtra("catid");
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("ok")) {
                                // LENGTH_INDEFINITE keeps the Snackbar up until it is dismissed or
                                // replaced.
                                Snackbar snackbar = Snackbar.make(view, "به سبد خرید اضافه شد", Snackbar.LENGTH_INDEFINITE);
                                View sbView = snackbar.getView();
                                ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
                                sbView.setBackgroundColor(getResources().getColor(R.color.green));
                                // Both lookups return the same action view: first as a TextView
                                // for its text colour, then as a Button for its background.
                                TextView textView = sbView.findViewById(R.id.snackbar_action);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                Button button1 =(Button) sbView.findViewById(R.id.snackbar_action);
                                button1.setBackgroundColor(getResources().getColor(R.color.red));
                                snackbar.setActionTextColor(getResources().getColor(R.color.white));
                                // Anchoring places the Snackbar above the bottom navigation
                                // instead of over it.
                                snackbar.setAnchorView(nav_view);
                                snackbar.setAction("مشاهده سبد خرید", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The cart screen gets the Hawk user id as id and the
                                        // product id as productid, with count fixed at "1" to
                                        // match the request.
                                        Intent intent1 = new Intent(Shop_course.this, Shop_cart.class);
                                        intent1.putExtra("id",id);
                                        intent1.putExtra("productid", intent.getStringExtra("id"));
                                        intent1.putExtra("count", "1");
                                        intent1.putExtra("title", intent.getStringExtra("title"));
                                        intent1.putExtra("type", intent.getStringExtra("type"));
                                        intent1.putExtra("sku", intent.getStringExtra("sku"));
                                        intent1.putExtra("price", intent.getStringExtra("price"));
                                        intent1.putExtra("regular_price", intent.getStringExtra("regular_price"));
                                        intent1.putExtra("sale_price",intent.getStringExtra("sale_price"));
                                        intent1.putExtra("on_sale", intent.getStringExtra("on_sale"));
                                        intent1.putExtra("downloadable", intent.getStringExtra("downloadable"));
                                        intent1.putExtra("shipping", intent.getStringExtra("shipping"));
                                        intent1.putExtra("image",intent.getStringExtra("image"));
                                        intent1.putStringArrayListExtra("categories", intent.getStringArrayListExtra("categories"));
                                        startActivity(intent1);

                                    }
                                });
                                snackbar.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsonArrayRequest);
    }
    void loadPostContent() {
        // The request is keyed only by the id extra.
        String url = "https://shop.example/app/viewpost.php?post_id=" + intent.getStringExtra("id");
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Same 10 second timeout and default retries as the other requests in this class.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(postRequest);
    }
}

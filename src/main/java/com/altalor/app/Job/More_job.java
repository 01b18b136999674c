/*
 * Shows one job post passed in through the launching Intent. The title and date go into text
 * views, and the HTML body is wrapped with styling and rendered in a WebView. Icons open a report
 * dialog, a comment screen or the share chooser. onCreate wires the views first and then starts
 * two independent Volley requests on the shared queue: one decides whether an ad card is shown,
 * and the other fetches posts of the same category and hands them through the Getjob callback,
 * which builds the RecyclerView adapter. Both the system back button and the toolbar back icon
 * step back through WebView history before leaving.
 */
package com.altalor.app.Job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_job extends AppCompatActivity implements Base_url {
    RecyclerView recyclerView;
    TextView txttitle, txtdate;
    Adapter_job adapter;
    ImageView icon_back, icon_share, imageads, icon_warning, icon_comment;
    WebView webView;
    CardView cardviewads;
    /**
     * The launching Intent, kept so click handlers and the related-posts request can read the
     * extras "id", "title", "url", "catid" and "content" after onCreate returns.
     */
    Intent intent;
    BottomNavigationView bottomNavigationView;
    BadgeView badge_views, badge_alerts;

    @Override
    public void onBackPressed() {
        // Pages opened from links inside the post stay in the WebView history, so back first
        // unwinds those and only then leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity_more_job);
        txttitle = findViewById(R.id.txt_title);
        txtdate = findViewById(R.id.txt_date);
        webView = findViewById(R.id.webview);
        cardviewads = findViewById(R.id.cardviewads);
        imageads = findViewById(R.id.imageads);
        icon_back = findViewById(R.id.icon_back);
        icon_share = findViewById(R.id.icon_share);
        icon_comment = findViewById(R.id.icon_comment);
        icon_warning = findViewById(R.id.icon_warning);
        bottomNavigationView = findViewById(R.id.bottom_nav);

        //bottom navigation menu
        Bottom_menu menu = new Bottom_menu(this, bottomNavigationView, badge_views, badge_alerts);

        Check_internet internet = new Check_internet(this);

        //get data
        intent = getIntent();

        txttitle.setText(intent.getStringExtra("title"));
        txtdate.setText(intent.getStringExtra("date"));

        //report this post
        icon_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new report dialog is built on every tap with the current post id taken from
                // the Intent extras.
                Sendwarning_job warning_job = new Sendwarning_job(More_job.this, More_job.this, intent.getStringExtra("id"));
                warning_job.show();
            }
        });

        icon_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(More_job.this, Comment_job.class);
                // The comment screen is keyed by "idpost" carrying this post's id, and the post
                // title is forwarded alongside it.
                intent1.putExtra("idpost", intent.getStringExtra("id"));
                intent1.putExtra("title", intent.getStringExtra("title"));
                startActivity(intent1);
            }
        });
        //ads
        loadAds();
        // These calls only attach listeners and load content; the related-post request goes last
        // and is handled asynchronously.
        setupBackButton();
        share();
        webviewcontent();
        server_connect_ralated(new Getjob() {
            @Override
            public void list(List<Datamodel_job> list) {
                // The RecyclerView is looked up and a fresh adapter is created inside the
                // callback, so the list stays empty until the related posts respond.
                recyclerView = findViewById(R.id.recyclermore);
                LinearLayoutManager layoutManager = new LinearLayoutManager(More_job.this);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new Adapter_job(More_job.this, list);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume so the first bottom-navigation item is not shown as checked on this
        // screen.
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    //for ads
    private void loadAds() {
        // Only the first element of the returned array is read. The card is shown only when
        // "enable" is the string "1"; any other value hides it. A missing key throws
        // JSONException, which is printed and leaves the card as laid out, and network errors are
        // ignored.
        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, "https://app-site.example/app/ads.php", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject object = response.getJSONObject(0);
                            String enable = object.getString("enable");
                            // Declared final because the click listener below captures it to open
                            // the ad link in a viewer.
                            final String url = object.getString("url");
                            if (enable.equals("1")) {
                                cardviewads.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(object.getString("imageurl")).into(imageads);
                                imageads.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                cardviewads.setVisibility(View.GONE);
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
        // Each attempt times out after 10000 ms, using Volley's default retry count and backoff
        // multiplier; every request in these screens uses this same policy.
        jsonArrayRequest1.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsonArrayRequest1);
    }

    void setupBackButton() {
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as onBackPressed, except that it calls finish directly instead of
                // delegating to the superclass.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void share() {
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares plain text with the title and the "url" extra on separate lines; a
                // missing extra appears as the text "null" through string concatenation.
                sendIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("title") + "\n" + intent.getStringExtra("url"));
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.sharing_by)));
            }
        });
    }

    ////show body post
    private void webviewcontent() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // The CSS loads a font bundled in the app assets, sets justified text with wide line
        // height and stretches every image to full width. The post body is wrapped in a
        // right-to-left div.
        String yourData = "<style type=\"text/css\">"
                + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}"
                + "body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}"
                + "img{ width:100%; height:auto; border-radius :8px;}"
                + "a {text-decoration: none;}"
                + "</style>"
                + "<div style=\"direction:rtl\">" + intent.getStringExtra("content") + "</div>";
        webView.loadDataWithBaseURL("", yourData, "text/html", "utf-8", null);
    }

    ///load related post
    public void server_connect_ralated(final Getjob getjob) {
        // Requests up to 8 posts, with embedded author and term data, from a WordPress REST posts
        // endpoint filtered by the current post's "catid" extra.
        String urlri = "http://job.app-site.example/" + "wp-json/wp/v2/posts?_embed&per_page=8&categories=" + intent.getStringExtra("catid");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlri, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<Datamodel_job> list = new ArrayList<Datamodel_job>();
                // The current post id is parsed once, outside the per-item try block, and is then
                // compared against each fetched id.
                int idpost = Integer.parseInt(intent.getStringExtra("id"));
                for (int i = 0; i < response.length(); i++) {
                    Datamodel_job model = new Datamodel_job();
                    // A parsing failure drops only that item, because the model is added to the
                    // list only after every field has been read.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Skipping the current post keeps it out of its own related list; of the 8
                        // fetched posts, 7 remain when the current post is among them.
                        if (idpost != Integer.parseInt(jsonObject.getString("id"))) {
                            model.setId(jsonObject.getString("id"));
                            model.setUrl_post(jsonObject.getString("link"));
                            model.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            model.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            JSONObject _embedded = jsonObject.getJSONObject("_embedded");
                            JSONArray array = _embedded.getJSONArray("author");
                            JSONObject object = array.getJSONObject(0);
                            JSONArray category = _embedded.getJSONArray("wp:term");
                            // The first entry of the first term group is taken as the post's
                            // category.
                            JSONObject object_category = category.getJSONArray(0).getJSONObject(0);
                            model.setAuthor(object.getString("name"));
                            model.setId_category(object_category.getString("id"));
                            model.setCategory(object_category.getString("name"));
                            //date
                            String date = jsonObject.getString("date");
                            // The date is assumed to be 19 characters long, in the form
                            // YYYY-MM-DDThh:mm:ss. The year is chars 0–4, the month is
                            // substring(5, 19-12=7) and the day is substring(8, 19-9=10), each two
                            // digits.
                            String year = date.substring(0, 4);
                            String month = date.substring(5, date.length() - 12);
                            String day = date.substring(8, date.length() - 9);
                            //convert to persian date
                            DateConverter dateConverter = new DateConverter();
                            // The Gregorian parts are converted to the Persian calendar and stored
                            // as year/month/day joined by slashes.
                            dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            model.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());
                            list.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getjob.list(list);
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

    //callback for related posts
    public interface Getjob {
        public void list(List<Datamodel_job> model);
    }
}

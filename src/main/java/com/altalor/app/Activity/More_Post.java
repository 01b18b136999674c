/*
 * Shows a single post whose data all arrives as string extras on the launching Intent: header
 * fields, an HTML body rendered in a WebView, an ad card and a short list of related posts.
 * onCreate binds the views and stores the launching intent in the intent field, which almost every
 * other method reads, so those methods must run after that assignment. Links tapped in the body go
 * through mWebViewClient. Document links are saved with DownloadManager, and on older Android
 * versions they wait for storage permission, with pendingDownload carrying the URL until
 * onRequestPermissionsResult replays it. Three Volley requests report a view, load the ad card and
 * fetch related posts, which come back through the getpost callback into an Adapter_post.
 */
package com.altalor.app.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.bluzwong.swipeback.SwipeBackActivityHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.Post.Bargh_post;
import com.altalor.app.Activity.Post.Computer_post;
import com.altalor.app.Activity.Post.Keshavarzi_post;
import com.altalor.app.Activity.Post.Khabar_post;
import com.altalor.app.Activity.Post.Mekanik_post;
import com.altalor.app.Activity.Post.Memari_post;
import com.altalor.app.Activity.Post.Modiriat_post;
import com.altalor.app.Activity.Post.Mohandesi_post;
import com.altalor.app.Activity.Post.Mshimi_post;
import com.altalor.app.Activity.Post.Narmafzar_post;
import com.altalor.app.Activity.Post.Omran_post;
import com.altalor.app.Activity.Post.Paye_post;
import com.altalor.app.Activity.Post.Sanaye_post;
import com.altalor.app.Activity.Post.Sayer_post;
import com.altalor.app.Activity.Post.Shahrsazi_post;
import com.altalor.app.Adapter.Adapter_post;
import com.altalor.app.Datamodel.Datamodel_post;
import com.altalor.app.Dialog.Sendwarn;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.User.Userinfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one post. Title, url, content, id, catid, category, view, date and image are all
 * read from Intent extras. The post body is never fetched by id from the server.
 */
public class More_Post extends AppCompatActivity implements Base_url {
    TextView txt_category, txt_view, txt_title, txt_date,related_title;
    ImageView image_viewpost, icon_back, icon_share, icon_comment;
    ImageView icon_date, icon_view,icon_warning,imageads;
    /**
     * Request code sent with the storage permission request. onRequestPermissionsResult compares
     * against it to decide whether to resume a held download.
     */
    static final Integer storagePermissionCode = 3;
    /**
     * URL of a document link tapped while storage permission was missing on versions before Q. It
     * is set in shouldOverrideUrlLoading, then cleared and replayed in onRequestPermissionsResult,
     * and is null the rest of the time.
     */
    String pendingDownload;
    RecyclerView recyc_more;

    BottomNavigationView bottom_nav;
    WebView webView;
    /**
     * The launching Intent, assigned in onCreate. Click listeners and callbacks read it when they
     * fire rather than when they are attached, so they all see this same instance.
     */
    Intent intent;
    CardView cardViewads;
    Adapter_post adapter;
    /**
     * Created together with the activity and configured in onCreate to add an edge swipe that
     * closes the screen.
     */
    SwipeBackActivityHelper swipeBackActivityHelper =
            new SwipeBackActivityHelper();

    /**
     * Only attaches the listener; the shared text is built at click time as title, a newline, then
     * url. A missing extra appears as the literal text null because of string concatenation.
     */
    private void share() {
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("title") + "\n" + intent.getStringExtra("url"));
                // createChooser shows the app picker on every share, titled with the sharing_by
                // string.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharing_by)));
            }
        });
    }


    /**
     * Handles every link tapped inside the post body. Because it always returns true, the WebView
     * never navigates by itself, and each branch decides what happens to the URL.
     */
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches by substring anywhere in the URL, not by suffix, so a path or query
            // containing one of these endings also counts. A .docx link is already caught by the
            // .doc test.
            if (url.contains(".rar") || url.contains(".pdf") || url.contains(".zip") || url.contains(".doc") || url.contains(".docx")) {

                // The permission dialog is asynchronous, so the check on the next line still sees
                // the state from before the request. When permission is already granted,
                // askForPermission only shows a toast.
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionCode);
                // From Q onward the download goes ahead without this permission. On older versions
                // the URL is held and the tap is consumed until the user answers the dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(More_Post.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingDownload = url;
                    return true;
                }
                // The Request is built from the raw URL before the percent-encoding below. The
                // encoded copy is used only to work out the file extension.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle("دانلود فایل");
                request.setDescription("در حال دانلود");
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                // Asks for the finished file to be picked up by the media scanner.
                request.allowScanningByMediaScanner();

                // The notification is visible while the download runs and stays after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                try {
                    // UTF-8 is a charset every Java platform must support, so the empty catch
                    // never runs and url is always replaced. The replace turns the plus signs
                    // URLEncoder uses for spaces into %20.
                    url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {

                }

                // The extension is read from the encoded URL; for example, a link ending in
                // report.pdf gives pdf. When no extension is found, the result is an empty string
                // and the file name ends in a bare dot.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();

                // The post title becomes the file name. String.valueOf turns a missing title into
                // the text null. Both slash kinds become underscores so the title cannot create
                // subdirectories under Downloads.
                String title = String.valueOf(intent.getStringExtra("title")).replace('/', '_').replace('\\', '_');
                String fileName = title + "." + extension;
                // Saved as title.extension in the public Downloads directory; for example, a post
                // titled Guide with a pdf link gives Guide.pdf.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once and the system service performs the transfer, so the
                // toast below only confirms that the request was queued.
                manager.enqueue(request);

                ColoredToast.success(More_Post.this,"در حال دانلود فایل ...",1).show();
            }
            else if(url.contains("uploads")){
                // A URL containing uploads but none of the document endings opens in an external
                // app through ACTION_VIEW. This local intent shadows the intent field inside the
                // block.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            }else {
                // Every other link loads in this same WebView and adds to its history, which
                // onBackPressed walks back through.
                view.loadUrl(url);

            }
            return true;
        }


    }
    /**
     * Configures the WebView and renders the content extra. The client is set before loading so
     * that links in the loaded HTML are routed through mWebViewClient from the start.
     */
    private void webviewcontent() {


       WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript, automatic window opening and DOM storage are enabled, so scripts embedded in
        // the post HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);



        webView.setWebViewClient(new mWebViewClient());

        // CSS prepended to the body: a font from the app assets, a fixed 13px size with 2.5 line
        // height, justified text, images scaled to full width with rounded corners, and no
        // underline on links.
        String style_webview = "<style type=\"text/css\">@font-face {font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}" +
                "body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}" +
                "img{ width:100%; height:auto; border-radius :8px;}" +
                "a {text-decoration: none;}</style>";

        // The body is wrapped in a right-to-left div and loaded with an empty base URL and no
        // history URL. The content extra is inserted as HTML without escaping.
        webView.loadDataWithBaseURL("",style_webview+"<div style=\"direction:rtl\">"+intent.getStringExtra("content")+"</div>", "text/html", "utf-8", null);
    }

    /**
     * Requests the permission only when it is not already granted; both rationale branches make
     * the same request. The answer arrives later in onRequestPermissionsResult with the given
     * requestCode. If the permission is already granted, this only shows a toast containing the
     * permission name.
     */
    public void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(this, permission + " دسترسی باز است.", Toast.LENGTH_SHORT).show();
        }
    }

    // calls the server's viewpost endpoint for this post; the response is ignored
    void loadPost() {

        // The id extra is appended without encoding, so a missing id sends the text null as
        // post_id.
        String url = "https://portal.example/app/viewpost.php?post_id=" + intent.getStringExtra("id");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        // The other two requests in this class use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request uses a new queue created here, not the shared Request_volly queue that
        // loadAds and server_connect_ralated use.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }
    /**
     * Fetches the ad configuration and shows or hides the ad card. Only the first element of the
     * returned array is read.
     */
    void loadAds(){

        String url = "https://portal.example/app/ads.php";
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An empty array makes getJSONObject(0) throw. The JSONException is
                            // caught below, and the card keeps whatever visibility it already had.
                            JSONObject value= response.getJSONObject(0);
                            String enable=value.getString("enable");
                            // Read before the enable check, so a missing url key stops parsing
                            // even when the ad is disabled, and the card is left unchanged.
                            String url=value.getString("url");
                            // Only the exact string 1 shows the card and loads its image; every
                            // other value hides it.
                            if(enable.equals("1")){

                                cardViewads.setVisibility(View.VISIBLE);

                                String imgurl=value.getString("imageurl");
                                // Glide is given the application context, so this image load
                                // follows the application lifecycle rather than this activity's.
                                Glide.with(getApplicationContext()).load(imgurl).into(imageads);
                                imageads.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // url here is the ad link captured from the JSON, not the
                                        // post URL.
                                        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                                        startActivity(intent);
                                    }
                                });

                            }else
                                cardViewads.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(arrayRequest);
    }
    /**
     * Chooses the category list activity opened when the category label is tapped, based on the
     * catid extra. Several catid values share one target. A catid with no matching case leaves the
     * label with no listener, so tapping it does nothing.
     */
    void bindCategoryClick(){
        // Switching on a String throws NullPointerException when the catid extra is absent, and
        // this runs during onCreate.
        switch (intent.getStringExtra("catid")){
            case "4":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Paye_post.class);
                    startActivity(intent);
                    // finish closes this post screen, so pressing back in the category list does
                    // not return here; every case below does the same.
                    finish();
                }
            });break;
            case "5":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "6":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Modiriat_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "7":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Bargh_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "8":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Shahrsazi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "9":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mshimi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "10":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sanaye_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "11":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Omran_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "12":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Keshavarzi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "13":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mohandesi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "14":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Memari_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "15":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mohandesi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mekanik_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "17":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mohandesi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Computer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "19":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Keshavarzi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "20":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "21":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Paye_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "22":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Computer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "23":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Narmafzar_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "24":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Omran_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "25":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Memari_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "26":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Shahrsazi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "27":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Bargh_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "28":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mshimi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "31":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mekanik_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "10034":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mshimi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "13353":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "13354":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "14259":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Computer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "14950":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16183":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Khabar_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16185":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Khabar_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16233":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mekanik_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16234":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Bargh_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16236":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Omran_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16237":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Memari_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16238":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Shahrsazi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "16240":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mshimi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "17087":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mohandesi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "17088":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Paye_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18446":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Paye_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18461":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mekanik_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18462":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Bargh_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18463":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Omran_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18464":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Memari_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18465":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Shahrsazi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18466":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mshimi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18487":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Keshavarzi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "18888":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Keshavarzi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "20910":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "22538":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Khabar_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "25338":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Khabar_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "26850":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Paye_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "26851":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Sayer_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
            case "34058":txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(More_Post.this, Mohandesi_post.class);
                    startActivity(intent);
                    finish();
                }
            });break;
        }
    }
    /**
     * Back first steps through pages opened inside the WebView by the in-place branch of
     * shouldOverrideUrlLoading. The activity closes only when the WebView has no history left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Decides the outcome from the current grant state of permissions[0], not from grantResults.
     * Any refusal, whatever the request code, goes to the else branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays; returning here avoids reading permissions[0].
        if (permissions.length == 0) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            // Request code 1 opens the system picker for external images, with 11 as the request
            // code for its result.
            if (requestCode == 1) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, 11);

            }
            ColoredToast.success(More_Post.this ,"دسترسی باز شد",0).show();
            // Replays the held download. Permission is now granted, so the check in the new client
            // passes and the URL reaches DownloadManager; askForPermission inside it just shows
            // its already-granted toast. For example, a pdf tapped before granting is stored in
            // pendingDownload, and granting here enqueues it without a second tap.
            if (requestCode == storagePermissionCode && pendingDownload != null) {
                String url = pendingDownload;
                // Cleared before the replay, so a later grant cannot enqueue the same URL twice.
                pendingDownload = null;
                new mWebViewClient().shouldOverrideUrlLoading(webView, url);
            }
        } else {
            // After a refusal, shows an alert, opens Userinfo and closes this post screen.
            ColoredToast.alert(More_Post.this , "دسترسی بسته شد. برای دانلود فایلها نیاز به دسترسی است",0).show();
            startActivity(new Intent(More_Post.this, Userinfo.class));
            finish();
        }


    }
    BadgeView badge_alert, badge_message;
    /**
     * Order matters. Views are bound first, then the intent field is assigned, and only after that
     * are the methods that read extras called. Calling them earlier would dereference a null
     * intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_post);



        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_view = (TextView) findViewById(R.id.txt_view);
        txt_date = (TextView) findViewById(R.id.txt_date);
        related_title=(TextView) findViewById(R.id.related_title);
        webView = (WebView) findViewById(R.id.webview);
        cardViewads= (CardView) findViewById(R.id.cardviewads);
        imageads = (ImageView) findViewById(R.id.imageads);

        image_viewpost = (ImageView) findViewById(R.id.image_viewpost);
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_share = (ImageView) findViewById(R.id.icon_share);
        icon_comment = (ImageView) findViewById(R.id.icon_comment);
        icon_view = (ImageView) findViewById(R.id.icon_view);
        icon_date = (ImageView) findViewById(R.id.icon_date);
        icon_warning=(ImageView)findViewById(R.id.icon_warning);

        bottom_nav=(BottomNavigationView)findViewById(R.id.bottom_nav);
        Bottom_menu bottom_menu=new Bottom_menu(More_Post.this,bottom_nav,badge_alert,badge_message);

        Check_internet check = new Check_internet(More_Post.this);
        // Swipe-back setup: edge-only gesture, parallax with ratio 3 and a background shadow. init
        // attaches the helper to this activity.
        swipeBackActivityHelper
                .setEdgeMode(true)
                .setParallaxMode(true)
                .setParallaxRatio(3)
                .setNeedBackgroundShadow(true)
                .init(More_Post.this);


        intent = this.getIntent();

        txt_title.setText(intent.getStringExtra("title"));
        txt_category.setText(intent.getStringExtra("category"));
        txt_view.setText(intent.getStringExtra("view"));
        txt_date.setText(intent.getStringExtra("date"));
        // The related_post_with string followed directly by the category name, with no separator
        // added.
        related_title.setText(getResources().getString(R.string.related_post_with)+intent.getStringExtra("category"));
        String imgurl = intent.getStringExtra("image");
        // Header image loaded by Glide, tied to this activity's lifecycle.
        Glide.with(More_Post.this).load(imgurl).into(image_viewpost);

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog receives this activity as both of its first two arguments,
                // plus the post id extra.
                new Sendwarn(More_Post.this,More_Post.this,intent.getStringExtra("id")).show();
            }
        });
        icon_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen gets the post id under the key idpost, plus the title. This
                // activity stays on the back stack.
                Intent send_id_post_comment = new Intent(getApplicationContext(), Comment.class);
                send_id_post_comment.putExtra("idpost", intent.getStringExtra("id"));
                send_id_post_comment.putExtra("title", intent.getStringExtra("title"));
                startActivity(send_id_post_comment);
            }
        });



        // Every call from here down reads intent, so all of them must stay below its assignment.
        bindCategoryClick();
       loadPost();
       loadAds();
       // run share method
        share();
        //run webview
        webviewcontent();

        // Each time the callback runs, it builds a new Adapter_post over the given list and sets
        // it on the RecyclerView, replacing any earlier adapter.
        server_connect_ralated(new getpost() {
            @Override
            public void list(List<Datamodel_post> list) {

                recyc_more=(RecyclerView)findViewById(R.id.recyclermore);
                recyc_more.setLayoutManager(new LinearLayoutManager(More_Post.this));
                adapter=new Adapter_post(More_Post.this,list);
                recyc_more.setAdapter(adapter);

            }
        });


    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume. It makes the first bottom menu item
        // non-checkable so it is not shown as selected on this screen.
        bottom_nav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    /**
     * Callback through which server_connect_ralated hands the parsed related posts back to
     * onCreate.
     */
    public interface getpost{
      void list(List<Datamodel_post> list);
    }

    /**
     * Fetches random posts from the same category as the current post and parses them into
     * Datamodel_post objects. Each post comes with embedded author, term and featured media data.
     */
    public void server_connect_ralated(getpost g) {

        // per_page=4 with random order. The current post can be among the four and is filtered out
        // below, so at most four entries remain.
        String url="https://portal.example/wp-json/wp/v2/posts?_embed&per_page=4&orderby=rand&categories="+intent.getStringExtra("catid");

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<Datamodel_post> list = new ArrayList<>();
                        // Parsed outside the try, so a missing or non-numeric id extra throws out
                        // of the listener instead of skipping a single element.
                        int id_post=Integer.parseInt(intent.getStringExtra("id"));
                        for (int i = 0; i < response.length(); i++) {
                            Datamodel_post datamodel_post = new Datamodel_post();
                            // A missing key or parse error skips only that element. A post with no
                            // featured media, author, term or view count never reaches the list.
                            try {
                                JSONObject object = response.getJSONObject(i);
                                // Drops the post currently on screen by comparing ids as integers.
                                if(id_post!=Integer.parseInt(object.getString("id"))){
                                    datamodel_post.setId(object.getString("id"));
                                    datamodel_post.setUrl_post(object.getString("link"));
                                    datamodel_post.setTitle(object.getJSONObject("title").getString("rendered"));
                                    datamodel_post.setContent(object.getJSONObject("content").getString("rendered"));
                                    JSONObject j = object.getJSONObject("post-meta-fields");
                                    JSONArray l = j.getJSONArray("post_views_count");
                                    // The view count is the first entry of the post_views_count
                                    // array inside post-meta-fields.
                                    datamodel_post.setView(l.getString(0));
                                    JSONObject objembed = object.getJSONObject("_embedded");
                                    JSONArray authorarray = objembed.getJSONArray("author");
                                    JSONObject authorobject = authorarray.getJSONObject(0);
                                    datamodel_post.setAuthor(authorobject.getString("name"));
                                    JSONArray term_objecr = objembed.getJSONArray("wp:term");
                                    // The category id and name come from the first term of the
                                    // first group in wp:term.
                                    JSONArray jsonArray = term_objecr.getJSONArray(0);
                                    JSONObject term = jsonArray.getJSONObject(0);
                                    datamodel_post.setId_category(term.getString("id"));
                                    datamodel_post.setTerm(term.getString("name"));
                                    JSONArray wp = objembed.getJSONArray("wp:featuredmedia");
                                    JSONObject wpobjct = wp.getJSONObject(0);
                                    datamodel_post.setImagepost(wpobjct.getString("source_url"));
                                    //convert date to PersianCalendar
                                    String data = object.getString("date");
                                    // Assumes a 19-character date with the year at 0-3, month at
                                    // 5-6 and day at 8-9. With length 19, substring(5, 19 - 12)
                                    // spans 5 to 7 and substring(8, 19 - 9) spans 8 to 10. Any
                                    // other length shifts these bounds, parseInt fails, and the
                                    // post is skipped.
                                    String year = data.substring(0, 4);
                                    String month = data.substring(5, data.length() - 12);
                                    String day = data.substring(8, data.length() - 9);
                                    int iyear = Integer.parseInt(year);
                                    int imonth = Integer.parseInt(month);
                                    int iday = Integer.parseInt(day);
                                    //miladi to shamsi
                                    DateConverter dateConverter = new DateConverter();
                                    // The converted values are read back from the converter's
                                    // getters. They are joined without zero padding, so month 3
                                    // prints as 3, not 03.
                                    dateConverter.gregorianToPersian(iyear, imonth, iday);
                                    year = dateConverter.getYear() + "";
                                    month = dateConverter.getMonth() + "";
                                    day = dateConverter.getDay() + "";
                                    String datepersian = year + "/" + month + "/" + day;
                                    datamodel_post.setDate(datepersian);
                                    list.add(datamodel_post);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            g.list(list);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes through the shared Request_volly queue, with the same 10000 ms timeout as the other
        // requests.
        Request_volly.getinstans(getApplicationContext()).add(arrayRequest);
    }
}

/*
 * Fetches a JSON object from the given url and shows the HTML under content.rendered in a WebView.
 * The HTML is wrapped in a stylesheet that uses a bundled asset font and placed in a right-to-left
 * container. The request is queued in onCreate on the shared Volley queue, and the WebView is
 * configured and filled only in the success callback. On any failure the WebView stays blank.
 * Links tapped inside the page load in the same WebView.
 */
package com.altalor.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;

import org.json.JSONObject;

public class Dialog_webview extends Dialog {

    Context context;
    String url;
    WebView webView;
    ImageView closeButton;


    public Dialog_webview(final Context context, final String url) {
        super(context);

        this.context = context;
        this.url = url;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_webview);

        closeButton = findViewById(R.id.img_close);
        webView = findViewById(R.id.webview);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Dialog_webview.this.dismiss();

            }
        });


        // The request is queued on every onCreate, and its reply arrives later, after the views
        // above are already bound.
        final Request<JSONObject> string_request = new JsonObjectRequest(Request.Method.GET,
                url,

                null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(final JSONObject response) {

                        final String content;


                        try {


                            // If content or rendered is missing, a JSONException is thrown and
                            // caught below, so nothing is loaded.
                            content = response.getJSONObject("content").getString("rendered");

                            final WebSettings webViewSettings = webView.getSettings();

                            webViewSettings.setLoadsImagesAutomatically(true);
                            webViewSettings.setJavaScriptEnabled(true);
                            webViewSettings.setSupportZoom(true);
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                            webView.setScrollbarFadingEnabled(true);
                            webView.getSettings().setDomStorageEnabled(true);

                            webView.setVerticalScrollBarEnabled(false);

                            webView.setWebViewClient(new mWebViewClient());
                            webView.loadDataWithBaseURL("", "<style type=\"text/css\">@font-face {font-family: MyFont;" +
                                    "src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}" +
                                    "body,* {" +
                                    "font-family: MyFont;" +
                                    " line-height: 2.5;" +
                                    "font-size: 13px;" +
                                    "text-align: justify;" +
                                    "}" +
                                    "img{ width:100%; height:auto; border-radius :8px;}" +
                                    "a {text-decoration: none;}" +
                                    "</style>" + "<div style=\"direction:rtl\">" + content + "</div>", "text/html", "utf-8", null);


                        } catch (final Exception e) {
                            // Any exception during setup is only logged, and the dialog stays open
                            // and empty.
                            e.printStackTrace();
                        }


                    }


                }, new Response.ErrorListener() {
            // Errors are ignored, so a failed fetch leaves the dialog blank with only the close
            // button working.
            @Override
            public void onErrorResponse(final VolleyError error) {
            }
        });

        string_request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(string_request);


    }


    /**
     * Returning true after loadUrl keeps link navigation inside this WebView instead of handing
     * the URL to another app.
     */
    private class mWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            view.loadUrl(url);
            return true;
        }

    }
}

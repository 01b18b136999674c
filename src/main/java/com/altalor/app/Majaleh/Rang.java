/*
 * Shows the first issue of a magazine as a web page inside this screen's WebView, with a title
 * built from a string resource. The back icon and the system back key both return to the Majalat
 * list. The WebView is configured before its page is loaded, and a custom client keeps later link
 * navigation inside the same view.
 */
package com.altalor.app.Majaleh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class Rang extends AppCompatActivity  {
    TextView titleView;
    ImageView backIcon;
    WebView myWebView;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key and the back icon both start Majalat and then finish this activity, so it
        // does not stay on the back stack under the list screen.
        Intent history = new Intent(Rang.this, Majalat.class);
        startActivity(history);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kahroba_majale);

        titleView = (TextView)findViewById(R.id.txt_title);
        backIcon = (ImageView)findViewById(R.id.icon_back);
        myWebView = (WebView) findViewById(R.id.webview);
        // The title is the literal Persian prefix followed by the text of R.string.rang.
        titleView.setText("شماره اول " +getResources().getString(R.string.rang));

        new Check_internet(this);

        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent history = new Intent(Rang.this,Majalat.class);
                startActivity(history);
                finish();
            }
        });

        new ProgressDialog(getApplicationContext());
        // These settings are applied before loadUrl, so the first load already uses them. Turning
        // off the app cache and using LOAD_NO_CACHE makes every page load fetch from the network.
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.loadUrl("https://www.site.example/majaleh/graphic/1/");
        // The initial loadUrl call does not pass through shouldOverrideUrlLoading. This client
        // only affects navigations the page starts after that.
        myWebView.setWebViewClient(new mWebViewClient());
    }

    // Keeps web navigation inside this WebView and ignores links with other schemes
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A relative or malformed URL yields a null scheme, which matches neither check and is
            // ignored.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never handles a navigation on its
            // own. http and https are reloaded in the same view, and any other scheme, such as
            // mailto or tel, is dropped silently.
            return true;
        }

    }
}

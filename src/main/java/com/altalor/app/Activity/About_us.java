/*
 * Shows an about page inside a WebView, loading a fixed remote page with caching turned off. Both
 * the system back key and the toolbar back icon start MainActivity and finish this screen instead
 * of returning to whatever lies beneath it.
 */
package com.altalor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class About_us extends AppCompatActivity {

    ImageView backIcon;
    WebView webView;


    /**
     * Skips the default back handling so the user lands on MainActivity, and finish() keeps this
     * screen from staying underneath it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(About_us.this,MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        backIcon = (findViewById(R.id.icon_back));
        webView = (findViewById(R.id.webview));
        Check_internet check_internet = new Check_internet(About_us.this);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(About_us.this,MainActivity.class));
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE sends every load to the network, so changes to the remote page appear on
        // the next visit.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.loadUrl("https://www.vendor.example/app/about.html");
        webView.setWebViewClient(new mWebViewClient());

    }

    /**
     * Keeps link taps inside this WebView: each requested URL is loaded here, and returning true
     * marks the navigation as handled.
     */
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

/*
 * Shows the site's password-recovery page inside a WebView. The back icon, the login button and
 * the system back key all return to Login. webviewcontent turns on JavaScript, DOM storage and
 * zoom, loads the page, and installs a client that keeps every followed link inside the same
 * WebView.
 */
package com.altalor.app.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class Forget extends AppCompatActivity {

    ImageView backIcon;
    Button loginButton;
    WebView webView;

    /**
     * Loading the URL here and returning true keeps each clicked link in this WebView instead of
     * handing it to another app.
     */
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void webviewcontent() {
        WebSettings webSettings;
        webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // The page is loaded before the client is set, and later link clicks go through
        // mWebViewClient.
        String afterurl = "https://www.app-site.example/my-account/lost-password/";
        webView.loadUrl(afterurl);
        webView.setWebViewClient(new Forget.mWebViewClient());
    }


    /**
     * Starts Login and finishes this screen, as both button handlers do. Back therefore leaves
     * this screen and does not step back through pages in the WebView.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Login.class));
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_forget);

        backIcon = (ImageView) findViewById(R.id.iconback);
        loginButton = (Button) findViewById(R.id.login);
        webView = findViewById(R.id.webview);

        // Called right after the views are found, because it needs webView to be set.
        webviewcontent();

        new Check_internet(this);


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Forget.this, Login.class);
                startActivity(intent);
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Forget.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }

}

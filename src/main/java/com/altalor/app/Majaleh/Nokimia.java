/*
 * Shows the single issue of this magazine directly in a WebView, with no issue list. It reuses the
 * activity_kahroba_majale layout, sets a fixed title and applies the same WebView settings as
 * Kahroba_majale before loading a fixed https address. The nested client keeps followed links
 * inside the view, and isWebUrl drops any scheme other than http or https. The back icon and the
 * back button both start Majalat and finish this screen.
 */
package com.altalor.app.Majaleh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;

public class Nokimia extends AppCompatActivity {

    TextView titleView;
    ImageView backIcon;
    WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Nokimia.this, Majalat.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kahroba_majale);

        titleView = (TextView) findViewById(R.id.txt_title);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        webView = (WebView) findViewById(R.id.webview);

        // No Intent extras are read; the title is a fixed issue label followed by the
        // R.string.nokimia text.
        titleView.setText("شماره اول " + getResources().getString(R.string.nokimia));

        Check_internet checkinternet = new Check_internet(Nokimia.this);

        backIcon.setOnClickListener(view -> {
            Intent intent = new Intent(Nokimia.this, Majalat.class);
            startActivity(intent);
            finish();
        });

        ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The address is a constant https url, so it is loaded without the isWebUrl check.
        webView.loadUrl("https://www.magazine-archive.example/majaleh/mshimi/1/");

        // Attached after the first load; it governs only links the page navigates to afterwards.
        webView.setWebViewClient(new mWebViewClient());
    }

    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            // Always true, so every link the page follows is either reloaded in this view or
            // ignored.
            return true;
        }
    }

    /**
     * A null url, or one whose scheme is not http or https in any letter case, gives false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

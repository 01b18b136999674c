/*
 * Shows one web page inside the app. onCreate reads the "name", "title" and "url" extras from the
 * launching Intent and builds the header from the title plus a localized magazine name. It then
 * configures the WebView and loads the url only when its scheme is http or https. The nested
 * client keeps later navigation inside the same WebView and applies the same scheme check through
 * isWebUrl.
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

/**
 * صفحة عارض المحتوى (WebView) لفتح المجلات والروابط داخل التطبيق.
 * تستقبل الرابط (url) والاسم (name) والعنوان (title) من Intent.
 */
public class Kahroba_majale extends AppCompatActivity {

    // ==========================================
    // عناصر الواجهة الرسومية (UI Views)
    // ==========================================
    TextView titleView; // عنوان الصفحة
    ImageView backIcon; // أيقونة الرجوع (سهم)
    WebView webView;    // متصفح WebView لعرض المحتوى

    Intent intent;      // النية التي فتحت هذه الصفحة

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kahroba_majale); 

        // ربط عناصر الواجهة
        titleView = (TextView) findViewById(R.id.txt_title);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        webView = (WebView) findViewById(R.id.webview);

        // التحقق من الإنترنت
        new Check_internet(Kahroba_majale.this);
        
        // استقبال البيانات الممررة
        intent = getIntent();
        // The name extra picks the switch case; a value matching none of the seven keys leaves the
        // title view with whatever text the layout gives it.
        String name = intent.getStringExtra("name");
        
        // تحديد العنوان بناءً على اسم المجلة
        switch (name) {
            // Each case joins the title extra, a space and the magazine's string resource, e.g.
            // title "T" with name "kaizen" gives "T " followed by the text of R.string.kaizen.
            case "kaizen":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.kaizen));
                break;
            case "mehraz":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.mehraz));
                break;
            case "shahrandishaan":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.shahrandishaan));
                break;
            case "kahroba":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.kahroba));
                break;
            case "firoozeh":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.firoozeh));
                break;
            case "arsh":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.arsh));
                break;
            case "harekat":
                titleView.setText(intent.getStringExtra("title") + " " + getResources().getString(R.string.harekat));
                break;
        }

        // زر الرجوع
        backIcon.setOnClickListener(v -> finish());

        // إعداد التقدم (ProgressDialog)
        ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        
        // ضبط إعدادات WebView
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true); // تمكين JavaScript
        webSettings.setSupportZoom(true);
        // File access, saved passwords, form data and the app cache are switched off, and
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode opens a desktop-width page zoomed out to fit
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // تحميل الرابط
        String url = intent.getStringExtra("url");
        // A missing url, or one with any other scheme, is not loaded and the WebView stays blank.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }

        // The client is attached after the first loadUrl; shouldOverrideUrlLoading is consulted
        // for navigations the page starts, such as tapped links, not for loadUrl calls made by the
        // app.
        webView.setWebViewClient(new mWebViewClient());
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * عميل مخصص للـ WebView
     * يمنع فتح الروابط في متصفح خارجي، ويفتحها داخل التطبيق
     */
    private class mWebViewClient extends WebViewClient {
        /**
         * Returning true in every case marks the request as handled by the app: web urls are
         * reloaded into this same view and any other scheme is ignored, so the link does not go to
         * another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}

package com.welderia.imo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;

/**
 * Shows a web page over the whole screen, without a toolbar (the red packet pages bring their own).
 * The "bundle" extra names the page ("url"); its "title", or with "isUseWebTitle" the page's own
 * title, names the screen in the list of recent apps. Links stay in the app as in WebActivity,
 * and the back key goes back in the page's history first.
 */
public class FullScreenWebActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private boolean useWebTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.progress_fsw);
        webView = findViewById(R.id.webView_fsw);

        String url = null;
        String title = null;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            useWebTitle = bundle.getBoolean("isUseWebTitle", false);
        }
        if (TextUtils.isEmpty(title)) {
            useWebTitle = true;
        } else {
            setTitle(title);
        }
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return WebActivity.openOutside(FullScreenWebActivity.this, url);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (useWebTitle) {
                setTitle(title);
            }
        }
    }
}

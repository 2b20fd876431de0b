package com.welderia.imo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.ui2.StatusBarHelper;

/**
 * Shows a web page in the app, under a toolbar. The "bundle" extra names the page ("url") and its
 * "title"; with "isUseWebTitle", or without a title, the toolbar shows the page's own title. Links
 * stay in the app; other schemes (tel:, app links) go to the app that handles them. The back key
 * goes back in the page's history first. A layout without the toolbar (FullScreenWebActivity)
 * names the screen with the title instead.
 */
public class WebActivity extends BaseActivity {
    private MyToolBar myToolBar;
    private ProgressBar progressBar;
    private WebView webView;
    private boolean useWebTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myToolBar = findViewById(R.id.myToolBar_web);
        progressBar = findViewById(R.id.progress_web);
        webView = findViewById(R.id.webView_web);
        if (myToolBar != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarHelper.setLightStatusBar(this, true);
            } else {
                setStatusBarCompat(true);
            }
            myToolBar.setImgLeft(R.drawable.ic_toolbar_back);
            myToolBar.setImgLeftClick(this::onBackClick);
        }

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
            showTitle(title);
        }
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void showTitle(String title) {
        if (myToolBar != null) {
            myToolBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // The pages are the app's H5 pages (red packets, rules, help), which need scripts and
        // their local storage.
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
            // Detached first, so the destroyed view is never drawn again.
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return openOutside(WebActivity.this, url);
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
                showTitle(title);
            }
        }
    }

    /**
     * Web and file pages stay in the web view (false). Any other scheme is handed to the app that
     * handles it, and the web view does not load it (true).
     */
    private static boolean openOutside(BaseActivity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}

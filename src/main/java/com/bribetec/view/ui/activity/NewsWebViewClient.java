package com.bribetec.view.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    NewsWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The page has its height only after layout, so the resize waits a moment.
        activity.uiHandler.sendEmptyMessageDelayed(1, 300);
    }
}

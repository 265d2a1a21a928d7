/*
 * Whenever any message arrives, the handler resizes the activity's WebView to the page's current
 * content height; the message itself is never read.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Grows the WebView inside the scroll view to the height of the loaded page.
 */
class NewsHeightHandler extends Handler {
    final NewsDetailActivity activity;

    NewsHeightHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The content height is scaled by display density to device pixels, e.g. 500 at density
        // 2.0 gives 1000.
        int height = (int) (activity.webView.getContentHeight() * activity.getResources().getDisplayMetrics().density);
        // A height of 0 leaves the layout params as they were.
        if (height > 0) {
            ViewGroup.LayoutParams lp = activity.webView.getLayoutParams();
            lp.height = height;
            activity.webView.setLayoutParams(lp);
        }
    }
}

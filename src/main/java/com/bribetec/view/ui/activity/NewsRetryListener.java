/*
 * Retry from the loading view sets it back to status 0 and calls loadNewsDetail again, so
 * NewsDetailHandler reports the new outcome.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class NewsRetryListener implements LoadingView.OnRetryListener {
    final NewsDetailActivity activity;

    NewsRetryListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadingView.setLoadingStatus(0);
        activity.loadNewsDetail();
    }
}

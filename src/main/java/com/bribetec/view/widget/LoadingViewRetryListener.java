/*
 * Click handler that calls onRetry on the LoadingView's retryListener every time the view is
 * clicked.
 */
package com.bribetec.view.widget;

import android.view.View;

class LoadingViewRetryListener implements View.OnClickListener {
    final LoadingView loadingView;

    LoadingViewRetryListener(LoadingView loadingView)
    {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        this.loadingView.retryListener.onRetry();
    }
}

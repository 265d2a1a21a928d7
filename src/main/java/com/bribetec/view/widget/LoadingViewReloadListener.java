/*
 * Click handler that forwards each click to the retryListener held by the LoadingView it was
 * constructed with.
 */
package com.bribetec.view.widget;

import android.view.View;

class LoadingViewReloadListener implements View.OnClickListener {
    final LoadingView loadingView;

    LoadingViewReloadListener(LoadingView loadingView)
    {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        this.loadingView.retryListener.onRetry();
    }
}

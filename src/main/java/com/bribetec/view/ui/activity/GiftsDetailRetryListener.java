/*
 * When the loading view's retry is pressed, reloads the gift detail of GiftsDetailActivity through
 * loadGoodDetail.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class GiftsDetailRetryListener implements LoadingView.OnRetryListener {
    final GiftsDetailActivity activity;

    GiftsDetailRetryListener(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadGoodDetail();
    }
}

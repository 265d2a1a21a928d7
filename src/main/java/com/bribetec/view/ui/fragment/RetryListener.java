/*
 * Retry on the loading view calls loadProducts again. The call is dropped if a request is still in
 * flight.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class RetryListener implements LoadingView.OnRetryListener {

    final NearlyProductFragment fragment;

    RetryListener(NearlyProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadProducts();
    }
}

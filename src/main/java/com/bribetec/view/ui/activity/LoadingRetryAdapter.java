/*
 * Connects the loading view's retry action to the address screen, so each retry calls
 * loadAddressList again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class LoadingRetryAdapter implements LoadingView.OnRetryListener {
    final ManageShippingAddressActivity activity;

    LoadingRetryAdapter(ManageShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadAddressList();
    }
}

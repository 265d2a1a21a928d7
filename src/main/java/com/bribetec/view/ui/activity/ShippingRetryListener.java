/*
 * Hooks the shipping-address loading view's retry button to the activity's loadInitialData, so a
 * retry repeats the initial load.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class ShippingRetryListener implements LoadingView.OnRetryListener {
    final ShippingAddressActivity activity;

    ShippingRetryListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onRetry() {
        this.activity.loadInitialData();
    }
}

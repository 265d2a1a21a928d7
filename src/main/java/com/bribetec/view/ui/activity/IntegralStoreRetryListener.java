/*
 * Retry hook for IntegralStoreActivity's loading view that requests the store data again through
 * loadMallData.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class IntegralStoreRetryListener implements LoadingView.OnRetryListener {
    final IntegralStoreActivity activity;

    IntegralStoreRetryListener(final IntegralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        //加载商城首页数据
        activity.loadMallData();
    }
}

/*
 * On retry, the loading view goes back to status 0 before loadProductDetail runs.
 * ProductDetailResponseHandler sets status 1 again if a first load fails.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

/**
 * 重试按钮点击监听器
 */
class ProductDetailRetryListener implements LoadingView.OnRetryListener{

	final ProductDetailActivity activity;
	
	ProductDetailRetryListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRetry() {
		activity.loadingView.setLoadingStatus(0);
		activity.loadProductDetail();
	}

}

/*
 * On cancel of the loading dialog, clears showLoading so that ProductDetailResponseHandler skips
 * the success path for the reply. Nothing here sets it back to true.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * 加载等待对话框取消监听器
 */
class ProductLoadCancelListener implements DialogInterface.OnCancelListener{

	final ProductDetailActivity activity;
	
	ProductLoadCancelListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.showLoading = false;
	}
	
}

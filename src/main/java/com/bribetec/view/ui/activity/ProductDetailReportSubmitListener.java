/*
 * Submits a report from the ProductDetailActivity report popup only when reportAdapter has at
 * least one selected reason. It dismisses and clears the popup first, then calls reportComment.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 提交举报按钮事件监听器
 */
class ProductDetailReportSubmitListener implements View.OnClickListener{

	final ProductDetailActivity activity;
	
	ProductDetailReportSubmitListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.reportAdapter.getSelectedItems().size() > 0){
			if(activity.reportPopup != null && activity.reportPopup.isShowing()){
				activity.reportPopup.dismiss();
				activity.reportPopup = null;
			}
			activity.reportComment();
		} else{
			// With nothing selected the popup stays open and a toast asks the user to choose a
			// reason.
			Toast.makeText(activity, "请选择举报原因", Toast.LENGTH_SHORT).show();
		}
	}
	
}

/*
 * Dismisses ProductDetailActivity's report popup on any touch of the bound view and nulls the
 * shared reportPopup field. These are the same steps ProductDetailReportSubmitListener takes
 * before submitting.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**取消弹出层触屏事件监听器**/
class PopupDismissTouchListener implements View.OnTouchListener{

	final ProductDetailActivity activity;
	
	PopupDismissTouchListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.reportPopup != null && activity.reportPopup.isShowing()){
			activity.reportPopup.dismiss();
			activity.reportPopup = null;
		}
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
	
}

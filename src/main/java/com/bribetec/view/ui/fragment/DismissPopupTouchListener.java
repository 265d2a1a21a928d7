/*
 * Closes the map fragment's product popup when its content is touched and clears the reference, so
 * showProductPopup builds a new one next time; returning false leaves the event unconsumed.
 */
package com.bribetec.view.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener{

	final NearbyProductMapFragment fragment;

	DismissPopupTouchListener(NearbyProductMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(fragment.popupWindow!=null&&fragment.popupWindow.isShowing()){
			fragment.popupWindow.dismiss();
			fragment.popupWindow=null;
		}
		return false;
	}
}

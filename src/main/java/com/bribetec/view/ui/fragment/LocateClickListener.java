/*
 * Locate button handler: shows the locating dialog and starts the location client again, so the
 * next fix runs a new product search through ProductLocationListener.
 */
package com.bribetec.view.ui.fragment;

import android.view.View;

class LocateClickListener implements View.OnClickListener{

	final NearbyProductMapFragment  fragment;

	LocateClickListener(NearbyProductMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showLoadingDialog("正在定位...");
		fragment.locationClient.start();
	}
}

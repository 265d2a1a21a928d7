/*
 * Clears the map fragment's shared progressDialog when the user cancels it, so later code does not
 * find a dialog that was closed.
 */
package com.bribetec.view.ui.fragment;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener{

	final NearbyProductMapFragment fragment;

	ProgressCancelListener(NearbyProductMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(fragment.progressDialog!=null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog=null;
		}
	}
}

/*
 * When the location dialog is cancelled, the progress dialog is dismissed if it is still up and
 * the share-location activity finishes.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.util.Log;

class LocationCancelListener implements DialogInterface.OnCancelListener {
    final ShareLocationActivity activity;

    LocationCancelListener(ShareLocationActivity shareLocationActivity) {
        this.activity = shareLocationActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The isShowing check avoids dismissing a dialog that is already gone.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        Log.d("map", "cancel retrieve location");
        this.activity.finish();
    }
}

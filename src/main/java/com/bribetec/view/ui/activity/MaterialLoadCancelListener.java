/*
 * Cancelling the profile load dialog clears loadingData and dismisses it, but sets saving to true,
 * so save() keeps returning early on this screen.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class MaterialLoadCancelListener implements DialogInterface.OnCancelListener {

    final PublisherMaterial activity;

    MaterialLoadCancelListener(PublisherMaterial publisherMaterial) {
        activity = publisherMaterial;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingData = false;
        activity.saving = true;
        activity.progressDialog.dismiss();
    }
}

/*
 * Cancel listener for the PublisherMaterial progress dialog. It clears the saving flag and
 * dismisses the dialog, so another save can start.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class PublisherMaterialDialogCancelListener implements DialogInterface.OnCancelListener {

    final PublisherMaterial activity;

    PublisherMaterialDialogCancelListener(PublisherMaterial publisherMaterial) {
        activity = publisherMaterial;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.saving = false;
        activity.progressDialog.dismiss();
    }
}

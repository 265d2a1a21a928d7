package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class PublisherMaterialSaveCancelListener implements DialogInterface.OnCancelListener {

    final PublisherMaterial activity;

    PublisherMaterialSaveCancelListener(PublisherMaterial publisherMaterial) {
        activity = publisherMaterial;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingData = false;
        activity.saving = true;
        activity.progressDialog.dismiss();
    }
}

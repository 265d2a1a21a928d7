/*
 * When the progress dialog is cancelled, clears saving and dismisses the dialog, the same cleanup
 * the material load handler does on a network failure.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class MaterialRegionLoadCancelListener implements DialogInterface.OnCancelListener {
    final PublisherMaterial material;

    MaterialRegionLoadCancelListener(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        material.saving = false;
        material.progressDialog.dismiss();
    }
}

package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog clears saving, the same way a finished load does.
 */
class DialogCancelListener4 implements DialogInterface.OnCancelListener {
    final PublisherMaterial material;

    DialogCancelListener4(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        material.saving = false;
        material.progressDialog.dismiss();
    }
}

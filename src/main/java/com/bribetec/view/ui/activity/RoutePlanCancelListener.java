/*
 * Cancel listener for RoutePlanDemo's progress dialog. It dismisses the dialog and stops
 * locationClient, so location updates end when the user cancels.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class RoutePlanCancelListener implements DialogInterface.OnCancelListener {

    final RoutePlanDemo demo;

    RoutePlanCancelListener(RoutePlanDemo routePlanDemo) {
        demo = routePlanDemo;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        demo.progressDialog.dismiss();
        demo.locationClient.stop();
    }
}

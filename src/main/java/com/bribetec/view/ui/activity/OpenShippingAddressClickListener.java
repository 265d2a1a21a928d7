/*
 * Opens the shipping address manager from GiftsDetailActivity for a result, passing a from extra
 * set to "GDA".
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenShippingAddressClickListener implements View.OnClickListener {
    final GiftsDetailActivity activity;

    OpenShippingAddressClickListener(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The outcome returns to the activity's onActivityResult under request code 1.
        activity.startActivityForResult(new Intent(activity, ManageShippingAddressActivity.class).putExtra("from", "GDA"), 1);
    }
}

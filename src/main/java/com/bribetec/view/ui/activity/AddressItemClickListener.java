/*
 * Handles a tap on a shipping-address row. Only when the activity was opened from the "GDA" page
 * does it return the tapped entry's address, name and phone to the caller and close. A tap from
 * any other page does nothing.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final ManageShippingAddressActivity activity;

    AddressItemClickListener(ManageShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // fromPage must be non-null here, because equals is called on it.
        if (activity.fromPage.equals("GDA")) {
            Intent intent2 = new Intent();
            intent2.putExtra("address", activity.addressAdapter.getAddress(position).getAddress());
            intent2.putExtra("name", activity.addressAdapter.getAddress(position).getName());
            intent2.putExtra("phone", activity.addressAdapter.getAddress(position).getPhone());
            activity.setResult(Activity.RESULT_OK, intent2);
            activity.finish();
        }
    }
}

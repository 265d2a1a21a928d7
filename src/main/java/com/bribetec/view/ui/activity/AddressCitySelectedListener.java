/*
 * Handles city picks in the shipping-address spinners: it records the chosen city's id on the
 * activity and then asks the activity to reload the area list for that city.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.City;

class AddressCitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ShippingAddressActivity activity;

    AddressCitySelectedListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // With an empty city list the previous cityId is kept, yet loadAreas still runs.
        if (this.activity.cityAdapter.getData().size() > 0) {
            this.activity.cityId = this.activity.cityAdapter.getData().get(position).getId();
        }

        this.activity.loadAreas();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}

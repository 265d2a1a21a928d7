/*
 * Records the chosen area id in the shipping-address form; unlike the province and city listeners
 * it ends the chain and triggers no further load.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.City;

class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShippingAddressActivity activity;

    DistrictSelectedListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // An empty area list keeps the previous areaId.
        if (this.activity.areaAdapter.getData().size() > 0) {
            this.activity.areaId = this.activity.areaAdapter.getData().get(position).getId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}

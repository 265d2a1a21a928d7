/*
 * Handles province picks in the shipping-address form by storing the chosen province id on the
 * activity and then reloading cities, the first step of the province to city to area chain.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.City;

class AddressProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShippingAddressActivity activity;

    AddressProvinceSelectedListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // An empty adapter leaves provinceId unchanged; position indexes the adapter's data
        // directly.
        if (this.activity.provinceAdapter.getData().size() > 0) {
            this.activity.provinceId = this.activity.provinceAdapter.getData().get(position).getId();
        }

        this.activity.loadCities();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}

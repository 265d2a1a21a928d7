/*
 * Fills the shipping-address form from an existing address record, then starts the province, city
 * and area chain by calling loadProvinces. The three ids have to be stored before that call,
 * because the list handlers compare each received id with them to pick spinner positions. On
 * connection failure it shows a toast and sets the loading view to status 1.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class AddressDetailHandler extends JsonHttpResponseHandler {
    final ShippingAddressActivity activity;

    AddressDetailHandler(ShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        this.activity.loadingView.setLoadingStatus(1);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        this.activity.titleView.setText("编辑地址");
        this.activity.nameEdit.setText(jsonObject.optString("addressee"));
        this.activity.phoneEdit.setText(jsonObject.optString("phone"));
        this.activity.postalCodeEdit.setText(jsonObject.optString("zipCode"));
        this.activity.addressEdit.setText(jsonObject.optString("address"));
        // optString turns missing keys into empty strings rather than null, so the list handlers'
        // equals checks always get a string.
        this.activity.provinceId = jsonObject.optString("provinceId");
        this.activity.cityId = jsonObject.optString("cityId");
        this.activity.areaId = jsonObject.optString("areaId");
        this.activity.loadProvinces();
    }
}

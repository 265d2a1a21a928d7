/*
 * Fills the shipping-address list of ManageShippingAddressActivity from the server reply. A
 * network failure shows a toast and sets loading status 1, while a JSON object instead of an array
 * counts as bad data and sets status 2. An array replaces the activity's addresses, passes them to
 * the adapter and hides the loading view. An empty array sets status 2 and keeps the old list.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.ShippingAddress;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShippingAddressResponseHandler extends JsonHttpResponseHandler {
    final ManageShippingAddressActivity activity;

    ShippingAddressResponseHandler(ManageShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity,R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.loadingView.setLoadingStatus(1);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.loadingView.setLoadingStatus(2);
        Toast.makeText(activity,R.string.data_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Example: "[]" has length 0, so only status 2 is set and the dialog is dismissed
            // below; the earlier addresses and adapter contents stay as they were.
            if (response.length() == 0) {
                activity.loadingView.setLoadingStatus(2);
            } else {
                // Clearing first makes each reload replace the list instead of appending to it.
                // Each row reads id, name, phone, address and isDefault with optString, so a
                // missing key becomes an empty string.
                activity.addresses.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    ShippingAddress shippingAddress = new ShippingAddress();
                    shippingAddress.setId(jsonObject.optString("id"));
                    shippingAddress.setName(jsonObject.optString("name"));
                    shippingAddress.setPhone(jsonObject.optString("phone"));
                    shippingAddress.setAddress(jsonObject.optString("address"));
                    shippingAddress.setIsDefault(jsonObject.optString("isDefault"));
                    activity.addresses.add(shippingAddress);
                }
                activity.addressAdapter.setAddresses(activity.addresses);
                activity.loadingView.hide();
            }
            // If an element is not an object, getJSONObject throws, so this dismiss is skipped and
            // addresses stay partly filled without reaching the adapter.
            activity.progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

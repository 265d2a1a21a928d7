/*
 * Reads the user's shipping addresses for GiftsDetailActivity, copies the default one into the
 * activity and then rebuilds the exchange popup. The reply is expected as a JSON array; an object
 * reply is reported as bad data, and a failed request only shows a toast, leaving the popup
 * untouched.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftsAddressResponseHandler extends JsonHttpResponseHandler {
    final GiftsDetailActivity activity;

    GiftsAddressResponseHandler(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
        super.onSuccess(statusCode, headers, errorResponse);
        Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // An empty array leaves address empty, so the popup is built with no address.
            if (response.length() != 0) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject info = response.getJSONObject(i);
                    //取默认地址
                    if (info.optString("isDefault").equals("1")) {
                        activity.address = info.optString("address");
                        activity.contactName = info.optString("name");
                        activity.contactPhone = info.optString("phone");
                        break;
                    } else {
                        // Each non-default entry before the default clears address. The loop stops
                        // at the first entry whose isDefault is "1", so with no default the
                        // address ends empty while contactName and contactPhone keep their earlier
                        // values.
                        activity.address = "";
                    }
                }
            } else {
                activity.address = "";
            }
            // Runs after the address fields are settled, so the popup reads the values just
            // chosen.
            activity.buildExchangePopup();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Receives the city list for the shipping-address form and rebuilds the city spinner's data with
 * an empty-id placeholder first. It then selects the city whose id equals the activity's cityId
 * and calls loadAreas, so a reply that parses fully chains on to the area level. A connection
 * failure sets the loading view to status 1, shows a toast and ends the chain there.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.City;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressCityListHandler extends JsonHttpResponseHandler {
    final ShippingAddressActivity activity;

    AddressCityListHandler(ShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        this.activity.loadingView.setLoadingStatus(1);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONArray jsonArray) {
        super.onSuccess(i, headers, jsonArray);

        try {
            List<City> cities = new ArrayList<City>();
            // The placeholder at index 0 shifts every server city up by one, hence j + 1 below: if
            // the third element (j = 2) matches cityId, spinner position 3 is selected.
            cities.add(new City("", "请选择市"));
            int selectedPosotion = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                String id = jsonArray.getJSONObject(j).getString("id");
                City city = new City();
                city.setId(id);
                city.setName(jsonArray.getJSONObject(j).getString("n"));
                cities.add(city);
                // When no id matches, as for an address with no cityId yet, the selection stays at
                // 0, the placeholder. A later duplicate id overwrites an earlier match.
                if (id.equals(this.activity.cityId)) {
                    selectedPosotion = j + 1;
                }
            }

            if (cities.size() > 0) {
                this.activity.cityAdapter.setData(cities);
                this.activity.cityAdapter.notifyDataSetChanged();
            }

            this.activity.citySpinner.setSelection(selectedPosotion);
            this.activity.loadAreas();

        } catch (JSONException e) {
            // A malformed element aborts the whole update: the adapter keeps its old data and
            // loadAreas is not called.
            e.printStackTrace();
        }
    }
}

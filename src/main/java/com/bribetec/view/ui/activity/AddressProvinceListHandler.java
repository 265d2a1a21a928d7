/*
 * Receives the province list and rebuilds the province spinner with an empty-id placeholder at
 * position 0. It preselects the province whose id equals the activity's provinceId, then calls
 * loadCities so the city list follows. This is the first level of the chain that
 * AddressDetailHandler starts, and each level's handler triggers the next only after a reply that
 * parses without error. A connection failure sets the loading view to status 1 and shows a toast.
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

class AddressProvinceListHandler extends JsonHttpResponseHandler {
    final ShippingAddressActivity activity;

    AddressProvinceListHandler(ShippingAddressActivity activity) {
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
            // Because the placeholder takes index 0, a match at element j sits at spinner position
            // j + 1. For example, a match at j = 0 selects position 1.
            cities.add(new City("", "请选择省"));
            int selectedPosotion = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                String id = jsonArray.getJSONObject(j).getString("id");
                City city = new City();
                city.setId(id);
                city.setName(jsonArray.getJSONObject(j).getString("n"));
                cities.add(city);
                // If several elements share the id, the last one wins. With no match, position 0
                // stays selected.
                if (id.equals(this.activity.provinceId)) {
                    selectedPosotion = j + 1;
                }
            }

            if (cities.size() > 0) {
                this.activity.provinceAdapter.setData(cities);
                this.activity.provinceAdapter.notifyDataSetChanged();
            }

            this.activity.provinceSpinner.setSelection(selectedPosotion);
            this.activity.loadCities();

        } catch (JSONException e) {
            // On a malformed element the adapter keeps its previous data and loadCities is never
            // reached.
            e.printStackTrace();
        }
    }
}

/*
 * Receives the area list for the shipping-address form and rebuilds the area spinner with an
 * empty-id placeholder first. It preselects the entry matching the activity's areaId. This is the
 * last level of the province, city and area chain, so instead of loading another level it hides
 * the loading view. A connection failure sets status 1 and shows a toast, and a parse error shows
 * the exception text.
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

class DistrictListHandler extends JsonHttpResponseHandler {
    final ShippingAddressActivity activity;

    DistrictListHandler(ShippingAddressActivity activity) {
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
            cities.add(new City("", "请选择区"));
            int selectedPosotion = 0;
            // the first entry of the response is skipped
            for (int j = 1; j < jsonArray.length(); j++) {
                String id = jsonArray.getJSONObject(j).getString("id");
                // Entries with id a are kept out of the spinner but still take part in the areaId
                // check below.
                if (!id.equals("a")) {
                    City city = new City();
                    city.setId(id);
                    city.setName(jsonArray.getJSONObject(j).getString("n"));
                    cities.add(city);
                }
                if (id.equals(this.activity.areaId)) {
                    // The position is j rather than j + 1 because the loop already starts at 1:
                    // when areaId equals the id of response entry 2, spinner position 2 is
                    // selected.
                    selectedPosotion = j;
                }
            }

            if (cities.size() > 0) {
                this.activity.areaAdapter.setData(cities);
                this.activity.areaAdapter.notifyDataSetChanged();
            }

            this.activity.areaSpinner.setSelection(selectedPosotion);
            // The loading view is hidden here, after the last level is filled, rather than in the
            // province or city handlers, so the form stays covered until the whole chain has run.
            this.activity.loadingView.hide();

        } catch (JSONException e) {
        	// On a malformed element the adapter keeps its old data, the loading view is not
        	// hidden, and the exception text is shown to the user.
        	e.printStackTrace();
        	Toast.makeText(this.activity, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

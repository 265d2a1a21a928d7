/*
 * Handles the city list for the material form. It builds a spinner list headed by a placeholder
 * and selects the city matching the stored cityId. It then calls loadAreas so the district list
 * follows. On a JSON or network error a toast is shown and the progress dialog is dismissed.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.City;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaterialCityListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    MaterialCityListHandler(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(material, material.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
        material.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        String id;
        try {
            List<City> list = new ArrayList<>();
            list.add(new City("", "请选择市"));
            int selectedPosition = 0;
            for (int i = 0; i < response.length(); i++) {
                id = response.getJSONObject(i).getString("id");
                City city = new City();
                city.setId(id);
                city.setName(response.getJSONObject(i).getString("n"));
                list.add(city);
                if (id.equals(material.cityId)) {
                    // The +1 skips the placeholder at position 0. For example, with ids
                    // ["10","20"] and cityId "20", the match at i = 1 selects position 2.
                    selectedPosition = i + 1;
                }
            }
            // The list always holds the placeholder, so this check is always true.
            if (list.size() > 0) {
                material.cityAdapter.setData(list);
                material.cityAdapter.notifyDataSetChanged();
            }
            material.citySpinner.setSelection(selectedPosition);
            // The dialog stays open on success, because loadAreas continues the chain and the
            // district handler dismisses it.
            material.loadAreas();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(material, e.toString(), Toast.LENGTH_SHORT).show();
            material.progressDialog.dismiss();
        }
    }
}

/*
 * Handles the province list for the material form. It builds a spinner list headed by a
 * placeholder and selects the province matching the stored provinceId. It then calls loadCities,
 * which starts the city and district steps of the chain. On a JSON or network error a toast is
 * shown and the progress dialog is dismissed.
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

class ProvinceListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    ProvinceListHandler(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(material, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        material.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        String id;
        try {
            List<City> list = new ArrayList<>();
            list.add(new City("", "请选择省"));
            int selectedPosition = 0;
            for (int i = 0; i < response.length(); i++) {
                id = response.getJSONObject(i).getString("id");
                City city = new City();
                city.setId(id);
                city.setName(response.getJSONObject(i).getString("n"));
                list.add(city);
                if (id.equals(material.provinceId)) {
                    // Position 0 is the placeholder, so a match at response index i is spinner
                    // position i + 1; if nothing matches, the placeholder stays selected.
                    selectedPosition = i + 1;
                }
            }
            if (list.size() > 0) {
                material.provinceAdapter.setData(list);
                material.provinceAdapter.notifyDataSetChanged();
            }
            material.provinceSpinner.setSelection(selectedPosition);
            // The dialog stays open here; it is dismissed later in the chain or on an error.
            material.loadCities();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(material, e.toString(), Toast.LENGTH_SHORT).show();
            material.progressDialog.dismiss();
        }
    }
}

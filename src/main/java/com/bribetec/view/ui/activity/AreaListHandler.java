/*
 * Handles the server's district list for the publisher material form. It builds a spinner list
 * headed by a placeholder entry, selects the entry matching the stored areaId, and dismisses the
 * progress dialog on success and on errors. On a network failure it shows a connection-failure
 * toast instead.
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

class AreaListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    AreaListHandler(PublisherMaterial material) {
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
            list.add(new City("", "请选择区"));
            int selectedPosition = 0;
            // The loop starts at index 1, so the first element of the response is never read, and
            // entries whose id is "a" are left out of the list.
            for (int i = 1; i < response.length(); i++) {
                id = response.getJSONObject(i).getString("id");
                if (!id.equals("a")) {
                    City city = new City();
                    city.setId(id);
                    city.setName(response.getJSONObject(i).getString("n"));
                    list.add(city);
                }
                if (id.equals(material.areaId)) {
                    // The matched response index i is used directly as the spinner position.
                    selectedPosition = i;
                }
            }
            if (list.size() > 0) {
                material.areaAdapter.setData(list);
                material.areaAdapter.notifyDataSetChanged();
            }
            material.areaSpinner.setSelection(selectedPosition);
            // saving is cleared only after a successful parse; on a JSON error it keeps its value.
            material.saving = false;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(material, e.toString(), Toast.LENGTH_SHORT).show();
        } finally {
            material.progressDialog.dismiss();
        }
    }
}

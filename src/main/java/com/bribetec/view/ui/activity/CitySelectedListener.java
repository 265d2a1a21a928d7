/*
 * Stores the picked city's id in cityId and then has the form reload districts, so the area
 * spinner follows each city change.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final PublisherMaterial material;

    CitySelectedListener(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (material.cityAdapter.getData().size() > 0)
            material.cityId = material.cityAdapter.getData().get(position).getId();
        // loadAreas runs even when the adapter holds no data.
        material.loadAreas();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Stores the picked province's id in provinceId and then reloads cities, so the city spinner
 * follows each province change, including a pick of the placeholder entry.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final PublisherMaterial material;

    ProvinceSelectedListener(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (material.provinceAdapter.getData().size() > 0)
            material.provinceId = material.provinceAdapter.getData().get(position).getId();
        material.loadCities();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

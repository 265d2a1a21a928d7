/*
 * Copies the id of the district picked in the area spinner into areaId, which the district list
 * handler later matches to restore the selection.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
    final PublisherMaterial material;

    AreaSelectedListener(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (material.areaAdapter.getData().size() > 0)
            material.areaId = material.areaAdapter.getData().get(position).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Lets the user choose a point to share by tapping the map or a POI; both paths store the point as
 * currentLatLng on the activity and then start reverse geocoding of it.
 */
package com.bribetec.view.ui.activity;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final ShareLocationActivity activity;

    MapClickListener(ShareLocationActivity shareLocationActivity) {
        this.activity = shareLocationActivity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // currentLatLng must be set before reverseGeocodeLocation, which takes no arguments and
        // works from that field.
        this.activity.currentLatLng = latLng;
        Log.d("mapdev", "click" + this.activity.currentLatLng.toString());
        this.activity.reverseGeocodeLocation();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        this.activity.currentLatLng = mapPoi.getPosition();
        this.activity.reverseGeocodeLocation();
        return false;
    }
}

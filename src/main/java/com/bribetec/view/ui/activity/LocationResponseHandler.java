/*
 * Handles the server's answer for the located city in ChooseCityActivity. It decides whether the
 * location row can be tapped, splits the returned content into city id, area id and area name, and
 * shows the result. A failure or a non-success result disables the row and shows an error text.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class LocationResponseHandler extends JsonHttpResponseHandler{
    final ChooseCityActivity.CityLocationListener outer;
    LocationResponseHandler(ChooseCityActivity.CityLocationListener outer){
        this.outer=outer;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable,
                errorResponse);
        Toast.makeText(outer.activity,
                outer.activity.getResources()
                        .getString(R.string.connect_server_fail),
                Toast.LENGTH_SHORT).show();
        outer.activity.locationProgress.setVisibility(View.GONE);
        outer.activity.locationCityView.setText("定位失败");
        outer.activity.locationCityView.setVisibility(View.VISIBLE);
        outer.activity.locationLayout.setEnabled(false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optString("result").equals("success")) {
            // The located city is enabled only if its name is in cityNames, which CityListHandler
            // fills; if that list has not loaded yet the row stays disabled.
            if(outer.activity.cityNames.contains(outer.activity.cityName)){
                outer.activity.dredgeView.setVisibility(View.GONE);
                outer.activity.locationLayout.setEnabled(true);
            }else {
                outer.activity.dredgeView.setVisibility(View.VISIBLE);
                outer.activity.locationLayout.setEnabled(false);
            }
            outer.activity.cityId = response.optString("content");
            // With areas, content is cityId=areaId=areaName, unlike the list's order; "12=34=Bar"
            // gives cityId 12, areaId 34 and the name Foo-Bar for city Foo.
            if (outer.activity.cityId.contains("=")) {
                outer.activity.cityName= outer.activity.cityName+"-"+outer.activity.cityId.split("=")[2];
                outer.activity.areaId = outer.activity.cityId.split("=")[1];
                // cityId is overwritten last because the lines above still read the full string.
                outer.activity.cityId=outer.activity.cityId.split("=")[0];
            }else{
                // Content without = is the city id alone, with area id "a".
                outer.activity.areaId = "a";
            }
            outer.activity.locationCityView.setText(outer.activity.cityName);
            outer.activity.locationCityView.setVisibility(View.VISIBLE);
        } else {
            outer.activity.locationCityView.setText("位置解析失败");
            outer.activity.locationCityView.setVisibility(View.VISIBLE);
            outer.activity.locationLayout.setEnabled(false);
        }
        outer.activity.locationProgress.setVisibility(View.GONE);
    }
}

/*
 * Fills ChooseCityActivity from the city list response. It rebuilds the hot-city buttons and
 * flattens the lettered groups into one list with a header row per letter. It then builds the
 * letter-to-row map that CityIndexTouchListener jumps with, and finally shows the letter strip. On
 * failure it reports the error, stops location and disables the location row.
 */
package com.bribetec.view.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.City;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListHandler extends JsonHttpResponseHandler {

	final ChooseCityActivity activity;

	CityListHandler(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity,
				activity.getResources()
						.getString(R.string.connect_server_fail) ,
				Toast.LENGTH_SHORT).show();
		activity.locationProgress.setVisibility(View.GONE);
		activity.locationCityView.setText("定位失败");
		activity.locationCityView.setVisibility(View.VISIBLE);
		activity.locationClient.stop();
		activity.locationLayout.setEnabled(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Expected shape: r.h holds hot cities, r.v holds one group per letter, and r.k holds the
		// comma-separated letters in the same order.
		try {
			// 热门城市
			JSONObject object = response.getJSONObject("r");
			// Old buttons are removed first so repeated loads do not stack duplicates.
			activity.hotCityLayout.removeAllViews();
			JSONArray hotCityList = object.getJSONArray("h");
			for (int i = 0; i < hotCityList.length(); i++) {
				JSONObject cityItem = hotCityList.getJSONObject(i);
				TextView cityItemView = new TextView(activity);
				cityItemView.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.btn_gray_round));
				int dp10 = ChooseCityActivity.dpToPx(activity, 10.0F);
				int dp32 = ChooseCityActivity.dpToPx(activity, 32.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, dp32);
				params.setMargins(0, 0, dp10, 0);
				cityItemView.setLayoutParams(params);
				cityItemView.setGravity(Gravity.CENTER);
				cityItemView.setPadding(dp10, 0, dp10, 0);
				// Button text is the second =-separated part of n, the city name.
				cityItemView.setText(cityItem.optString("n").split("=")[1]);
				cityItemView.setTextSize(14f);
				cityItemView.setTextColor(activity.getResources().getColor(
						R.color.grey1));
				cityItemView.setOnClickListener(new CityItemClickListener(this, cityItem));
				activity.hotCityLayout.addView(cityItemView);
			}
			// 全部城市
			JSONArray allCityList = object.getJSONArray("v");
			// letters[i] labels group i, so k must list at least as many letters as v has groups.
			String[] letters = object.getString("k").split(",");
			activity.cities.clear();
			for (int i = 0; i < allCityList.length(); i++) {
				String[] cities = allCityList.getJSONObject(i).getString("n")
						.split(",");
				// A City whose name is the letter serves as the section header row.
				activity.cities.add(new City("", letters[i], ""));
				for (int j = 0; j < cities.length; j++) {
					// cityNames collects plain names; LocationResponseHandler later checks it to
					// see whether the located city is listed.
					activity.cityNames.add(cities[j].split("=")[1]);
					if(cities[j].split("=").length>2){
						activity.cities.add(new City(cities[j].split("=")[0], cities[j].split("=")[1],cities[j].split("=")[2],cities[j].split("=").length>3?cities[j].split("=")[3]:""));
					}else {
						// Two-part entries get area id "a" and an empty area name, matching
						// CityItemClickListener.
						City city= new City(cities[j].split("=")[0], cities[j].split("=")[1]);
						city.setAreaId("a");
						city.setAreaName("");
						activity.cities.add(city);
					}

				}
			}
			// Each letter maps to the list index of the row whose name equals it, e.g. header A at
			// 0 followed by three cities puts B at 4.
			activity.cityIndexMap = new HashMap<String, Integer>();
			for (int i = 0; i < letters.length; i++) {
				for (int j = 0; j < activity.cities.size(); j++) {
					if (letters[i].equals(activity.cities.get(j).getName())) {
						activity.cityIndexMap.put(letters[i], j);
					}
				}
			}
			activity.cityAdapter.cities = activity.cities;
			activity.cityAdapter.notifyDataSetChanged();

			activity.letterLayout.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

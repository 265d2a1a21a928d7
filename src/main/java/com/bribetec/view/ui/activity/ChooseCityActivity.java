/*
 * City chooser: it loads the full city list from the server, takes one location fix to offer the
 * current city, and lets a side strip of letters jump through the list. The list request and the
 * location fix run at the same time, and neither waits for the other. Every choice ends in
 * chooseCity, which stores id, area and name in SharedPrefs under the New* keys.
 * CityLocationListener sets cityName from the fix. The location row passes cityId, areaId and
 * cityName to chooseCity when it is clicked.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.CityListAdapter;
import com.bribetec.view.models.City;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 选择城市：定位城市、热门城市、按字母索引的全部城市。extras action（welcome）或 city */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * action is tested only for null in chooseCity, so its value is never compared.
	 */
	String action, cityName, cityId, areaId;
	List<City> cities = new ArrayList<City>();
	List<String> cityNames = new ArrayList<String>();
	CityListAdapter cityAdapter;
	Map<String, Integer> cityIndexMap = new HashMap<String, Integer>();
	ListView cityList;
	/**
	 * 26 entries; each becomes one equal-height cell of the letter strip, and letterHeight divides
	 * by this length.
	 */
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	float letterHeight;
	TextView letterHintView, locationCityView;
	View letterLayout, locationProgress, locationLayout, dredgeView;
	LinearLayout hotCityLayout;
	LocationClient locationClient;
	private CityLocationListener locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		MyApplication.getInstance().addActivity(this);
		action = getIntent().getStringExtra("action");
		((TextView) findViewById(R.id.title)).setText("选择城市");
		findViewById(R.id.rl_back).setOnClickListener(this);
		locationLayout = findViewById(R.id.ll_location);
		locationLayout.setOnClickListener(this);
		// Starts disabled; its click passes cityId, areaId and cityName, and the first two are
		// still null when the screen opens.
		locationLayout.setEnabled(false);
		locationProgress = findViewById(R.id.pb_location);
		locationCityView = (TextView) findViewById(R.id.tv_location_city);
		dredgeView = findViewById(R.id.tv_dredge);
		hotCityLayout = (LinearLayout) findViewById(R.id.ll_hot_city);
		letterHintView = (TextView) findViewById(R.id.tv_letter_hint);
		letterLayout = findViewById(R.id.ll_letter);
		for (String letter : letters) {
			TextView letterView = new TextView(this);
			letterView.setText(letter);
			letterView.setGravity(Gravity.CENTER);
			((LinearLayout) letterLayout).addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		letterLayout.setOnTouchListener(new CityIndexTouchListener(this));
		cityList = (ListView) findViewById(R.id.lv_city);
		cityAdapter = new CityListAdapter(this, cities);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "LocationInfo/GetAppCityList", new RequestParams(), new CityListHandler(this));
		locationClient = new LocationClient(getApplication());
		locationListener = new CityLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		// Stopped again on the first result in onReceiveLocation, and in onDestroy.
		locationClient.start();
	}

	@Override
	protected void inject(ComponentInjector component) {
		component.inject(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read here because the strip has its laid-out height by the time focus changes; e.g. 520
		// px over 26 letters gives 20 px per letter.
		letterHeight = letterLayout.getHeight() / (float) letters.length;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.0, which casts to
	 * 18.
	 */
	public static int dpToPx(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		} else {
			chooseCity(cityId, areaId, cityName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header rows and the adapter doesn't, so the header count is
		// subtracted first.
		City city = cityAdapter.getCity(position - cityList.getHeaderViewsCount());
		// When the area id is "a", the stored name is the city name alone; any other area stores
		// "city-area", e.g. city Y with area X stores "Y-X".
		chooseCity(city.getId(), city.getAreaId(), city.getAreaId().equals("a") ? city.getName() : city.getName() + "-" + city.getAreaName());
	}

	/** 保存所选城市；从欢迎页进入时进入首页，否则返回结果 1 */
	void chooseCity(String id, String area, String name) {
		SharedPrefs.put(this, "NewCityId", id);
		SharedPrefs.put(this, "NewAreaId", area);
		SharedPrefs.put(this, "NewCityName", name);
		// Any non-null action takes the second branch, not only the welcome value.
		if (action == null) {
			setResult(1, new Intent());
		} else {
			SharedPrefs.put(this, "hasLocation", true);
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/** 定位结果：按城市名向服务器查询城市编号 */
	static class CityLocationListener implements BDLocationListener {
		final ChooseCityActivity activity;

		CityLocationListener(ChooseCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped on the first callback, so each visit takes one fix.
			activity.locationClient.stop();
			// A fix with no city ends the flow here: the spinner hides and the failure text shows
			// in its place.
			if (location.getCity() == null) {
				activity.locationProgress.setVisibility(View.GONE);
				activity.locationCityView.setText("定位失败");
				activity.locationCityView.setVisibility(View.VISIBLE);
				return;
			}
			String city = location.getCity();
			// A trailing 市 is cut before the lookup, so a three-character name ending in 市 is sent
			// as its first two characters.
			activity.cityName = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
			RequestParams params = new RequestParams();
			params.put("cityName", activity.cityName);
			// The reply handler gets this listener, not the activity, and reaches the activity
			// through it.
			new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "LocationInfo/GetCityIdByName", params, new LocationResponseHandler(this));
		}
	}
}

/*
 * Form for creating or editing a shipping address. Province, city and district lists come from
 * three requests, loadProvinces, loadCities keyed by provinceId and loadAreas keyed by cityId,
 * each reply going to its own handler class that gets this activity. The chosen ids are kept in
 * the package-visible provinceId, cityId and areaId fields, which the three spinner listeners can
 * reach. With an addressId extra, loadInitialData first asks for the stored address through
 * AddressDetailHandler. onClick checks the fields in order, sets the result intent and posts the
 * address to Address/SaveUserAddress.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.CityAdapter;
import com.bribetec.view.models.City;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;

/** 新增/编辑收货地址：extras addressId（编辑）、isDefault */
public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener {
	TextView titleView;
	EditText nameEdit, phoneEdit, postalCodeEdit, addressEdit;
	/**
	 * "" means nothing is chosen yet; onClick refuses to save while any of the three is still "".
	 */
	String provinceId = "", cityId = "", areaId = "";
	Spinner provinceSpinner, citySpinner, areaSpinner;
	CityAdapter provinceAdapter, cityAdapter, areaAdapter;
	LoadingView loadingView;
	ProgressDialog progressDialog;
	TextView submitText;
	/**
	 * addressId is null for a new address; the save request then sends it as "".
	 */
	private String addressId, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address);
		MyApplication.getInstance().addActivity(this);
		addressId = getIntent().getStringExtra("addressId");
		userId = SharedPrefs.getString(this, "userId", "");
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("新增地址");
		findViewById(R.id.rl_back).setOnClickListener(this);
		submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setText("保存");
		submitText.setVisibility(View.VISIBLE);
		submitText.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		postalCodeEdit = (EditText) findViewById(R.id.et_zip_code);
		addressEdit = (EditText) findViewById(R.id.et_address);
		provinceSpinner = (Spinner) findViewById(R.id.sp_province);
		citySpinner = (Spinner) findViewById(R.id.sp_city);
		areaSpinner = (Spinner) findViewById(R.id.sp_area);
		provinceAdapter = new CityAdapter(this);
		cityAdapter = new CityAdapter(this);
		areaAdapter = new CityAdapter(this);
		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		areaSpinner.setAdapter(areaAdapter);
		provinceSpinner.setOnItemSelectedListener(new AddressProvinceSelectedListener(this));
		citySpinner.setOnItemSelectedListener(new AddressCitySelectedListener(this));
		areaSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在保存...");
		progressDialog.setCanceledOnTouchOutside(false);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		loadingView.setRetryClickListener(new ShippingRetryListener(this));
		loadInitialData();
	}

	@Override
	protected void inject(ComponentInjector component) {
		component.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/** 编辑时先取地址详情，再依次加载省、市、区 */
	void loadInitialData() {
		loadingView.setLoadingStatus(0);
		// A new address has no stored detail to fetch, so loading starts directly with the
		// province list.
		if (addressId == null) {
			loadProvinces();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("addressId", addressId);
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Address/GetUserAddressDetail", params, new AddressDetailHandler(this));
	}

	void loadProvinces() {
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "LocationInfo/GetProvinceList", new RequestParams(), new AddressProvinceListHandler(this));
	}

	void loadCities() {
		RequestParams params = new RequestParams();
		// Uses whatever provinceId holds at call time; it must be set to the chosen province
		// before this runs.
		params.put("provinceId", provinceId);
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "LocationInfo/GetCityList", params, new AddressCityListHandler(this));
	}

	void loadAreas() {
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		// Same rule as loadCities: cityId must already hold the chosen city.
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "LocationInfo/GetAppAreaList", params, new DistrictListHandler(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
			return;
		}
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
		} else if (phone.length() != 11) {
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (provinceId.equals("") || cityId.equals("") || areaId.equals("")) {
			Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
		} else if (address.equals("")) {
			Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
		} else {
			// The names are joined with no separator, e.g. province, city, district, then the
			// street text typed by the user.
			String fullAddress = ((City) provinceSpinner.getSelectedItem()).getName() + ((City) citySpinner.getSelectedItem()).getName()
					+ ((City) areaSpinner.getSelectedItem()).getName() + address;
			// 供选择地址的页面（礼品兑换）读取
			setResult(RESULT_OK, new Intent().putExtra("address", fullAddress).putExtra("name", name).putExtra("phone", phone));
			// The result intent is already set above at this point; the outcome of the save is
			// left to AddressSaveHandler. Disabling the button keeps a second tap from posting the
			// same address twice while the request is pending.
			submitText.setEnabled(false);
			progressDialog.show();
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("addressId", addressId == null ? "" : addressId);
			params.put("addressee", name);
			params.put("phone", phone);
			// The postal code is optional: it is sent trimmed, even when empty.
			params.put("zipCode", postalCodeEdit.getText().toString().trim());
			params.put("address", address);
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);
			params.put("areaId", areaId);
			// The isDefault extra is passed through unchanged, or "" when the caller gave none.
			params.put("isDefault", getIntent().getStringExtra("isDefault") == null ? "" : getIntent().getStringExtra("isDefault"));
			new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Address/SaveUserAddress", params, new AddressSaveHandler(this));
		}
	}
}

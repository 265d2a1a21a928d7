/*
 * Address book screen: each resume reloads the user's addresses from the server, and the row
 * buttons set a default, delete or edit one address. onClick handles back and add by id, then
 * treats every other clicked view as a row button whose tag is its row position. Set-default and
 * delete post to the server behind the shared progress dialog, and their reply handlers receive
 * this activity. silentRefresh lets a single reload skip the loading page.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ShippingAddressAdapter;
import com.bribetec.view.models.ShippingAddress;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/** 收货地址管理：列表、选择（from=GDA 时返回 address/name/phone）、删除、设为默认、编辑 */
public class ManageShippingAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Never null: a missing extra becomes an empty string.
	 */
	String fromPage;
	ShippingAddressAdapter addressAdapter;
	List<ShippingAddress> addresses = new ArrayList<ShippingAddress>();
	LoadingView loadingView;
	ProgressDialog progressDialog;
	/**
	 * One-shot flag: loadAddressList reads it and then clears it, so only the next load is quiet.
	 */
	boolean silentRefresh;
	/**
	 * Read once in onCreate and sent with every request this screen makes.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_shipping_address);
		MyApplication.getInstance().addActivity(this);
		fromPage = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
		userId = SharedPrefs.getString(this, "userId", "");
		((TextView) findViewById(R.id.title)).setText("收货地址");
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView addText = (TextView) findViewById(R.id.tv_submit);
		addText.setText("新增");
		addText.setVisibility(View.VISIBLE);
		addText.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		// Touches outside the dialog don't close it while a request is running.
		progressDialog.setCanceledOnTouchOutside(false);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		loadingView.setRetryClickListener(new LoadingRetryAdapter(this));
		ListView listView = (ListView) findViewById(R.id.listview);
		addressAdapter = new ShippingAddressAdapter(this);
		listView.setAdapter(addressAdapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	protected void inject(ComponentInjector component) {
		component.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAddressList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/** 加载地址列表；silentRefresh 时不显示加载页 */
	void loadAddressList() {
		if (!silentRefresh) {
			loadingView.setLoadingStatus(0);
		}
		// Cleared before the network check, so even a load that stops offline uses up the flag.
		silentRefresh = false;
		// When a_2.a(this) returns false, the error page shows, any open progress dialog closes
		// and no request is sent.
		if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
			loadingView.setLoadingStatus(1);
			progressDialog.dismiss();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Address/GetUserAddressList", params, new ShippingAddressResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		// Back and add return here; every other id falls through to the row-button code below.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			return;
		case R.id.tv_submit:
			startActivity(new Intent(this, ShippingAddressActivity.class));
			return;
		}
		// Precondition: each row button's tag holds the Integer row position that getAddress
		// takes.
		ShippingAddress address = addressAdapter.getAddress((Integer) v.getTag());
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("addressId", address.getId());
		switch (v.getId()) {
		case R.id.ll_remember:
			// Only an address whose isDefault is "0" is sent, so clicking the current default does
			// nothing.
			if (address.getIsDefault().equals("0")) {
				progressDialog.setMessage("正在设置...");
				progressDialog.show();
				new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Address/SetDefaultAddress", params, new SetDefaultAddressResponseHandler(this));
			}
			break;
		case R.id.ll_delete:
			progressDialog.setMessage("正在删除...");
			progressDialog.show();
			// No confirmation step: the delete request goes out on the first click.
			new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Address/DeleteUserAddress", params, new DeleteAddressResponseHandler(this));
			break;
		case R.id.ll_edit:
			// Add and edit open the same screen; edit differs only by passing addressId.
			startActivity(new Intent(this, ShippingAddressActivity.class).putExtra("addressId", address.getId()));
			break;
		}
	}
}

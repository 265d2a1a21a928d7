/*
 * Lets the user pick a point on a Baidu map and returns it as the activity result. onCreate shows
 * a progress dialog and starts a location request in bd09ll coordinates. onReceiveLocation stops
 * the client, dismisses the dialog and, when a city came back, stores currentLatLng and draws it
 * through showPoint. reverseGeocodeLocation is the package-visible way to look up the address of
 * currentLatLng, and its GeoCoder reply also ends in showPoint. currentLatLng and address are the
 * state that onClick hands back, so confirming is refused until a point exists.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

/**
 * Map point picker: starts at the user's location, a tap on the map moves the point and looks up its
 * address; "确定" returns extras latitude, longitude (double) and address.
 */
public class ShareLocationActivity extends BaseActivity implements View.OnClickListener, BDLocationListener,
        OnGetGeoCoderResultListener {
    /**
     * Null until a location fix or a map tap sets it; package-visible so the map click listener
     * can write it.
     */
    LatLng currentLatLng;
    /**
     * Shown only while the first location fix is pending; onReceiveLocation dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Never null: showPoint maps a null address to "", so the result extra is "" at worst.
     */
    private String address = "";
    private BaiduMap baiduMap;
    private MapView mapView;
    private TextView addressText;
    private LocationClient locationClient;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location);
        MyApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("选择位置");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setText("确定");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_address);
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new MapClickListener(this));
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在确定你的位置...");
        progressDialog.setCanceledOnTouchOutside(false);
        // setCanceledOnTouchOutside(false) blocks only outside taps, so the back key can still
        // cancel the dialog, and that cancel goes to LocationCancelListener.
        progressDialog.setOnCancelListener(new LocationCancelListener(this));
        progressDialog.show();
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu's own latitude/longitude, the same system the map and the geocoder
        // use; setIsNeedAddress fills getCity and getAddrStr, which onReceiveLocation depends on.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    protected void inject(ComponentInjector component) {
        component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client and the geocoder are released along with the map view; the map
        // view's onResume/onPause/onDestroy follow the activity's lifecycle as the Baidu MapView
        // requires.
        locationClient.stop();
        geoCoder.destroy();
        mapView.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first callback makes the request one-shot, so a later fix cannot
        // overwrite a point the user has already tapped.
        locationClient.stop();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        // A fix without a city counts as a failure; currentLatLng is left as it was, and the user
        // must tap the map instead.
        if (location == null || location.getCity() == null) {
            Toast.makeText(this, "定位失败，请在地图上点选位置", Toast.LENGTH_SHORT).show();
            return;
        }
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        showPoint(location.getAddrStr());
    }

    /** Looks up the address of currentLatLng (set by MapClickListener). */
    void reverseGeocodeLocation() {
        addressText.setText("正在获取地址...");
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing address still places the marker; showPoint shows empty address text.
        if (result.getAddress() == null) Toast.makeText(this, "未能获取该位置的地址", Toast.LENGTH_SHORT).show();
        showPoint(result.getAddress());
    }

    /**
     * Clears every overlay before adding the marker, so only one marker is ever on the map; the
     * camera then animates to the point at zoom 17.
     */
    private void showPoint(String pointAddress) {
        address = pointAddress == null ? "" : pointAddress;
        addressText.setText(address);
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (currentLatLng == null) {
            Toast.makeText(this, "请在地图上点选位置", Toast.LENGTH_SHORT).show();
        } else {
            // The coordinates go out as doubles in bd09ll, together with the last address shown,
            // which may be "".
            setResult(RESULT_OK, new Intent().putExtra("latitude", currentLatLng.latitude)
                    .putExtra("longitude", currentLatLng.longitude).putExtra("address", address));
            finish();
        }
    }
}

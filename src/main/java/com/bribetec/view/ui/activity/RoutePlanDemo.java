/*
 * Shows a Baidu map with the company's marker, locates the user once, then asks for a driving
 * route and reports its length. onCreate parses the target from latlog, marks and centres it,
 * shows a progress dialog and starts the LocationClient. onReceiveLocation stops locating, marks
 * the start and runs drivingSearch, and onGetDrivingRouteResult writes the outcome to routeText.
 * If no target can be parsed, onCreate returns before the dialog is created and before the
 * location listener is registered.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

/**
 * Driving route from the user's location to a company (extras company, companyAddress and latlog
 * "longitude,latitude").
 */
public class RoutePlanDemo extends BaseActivity implements View.OnClickListener, BDLocationListener,
        OnGetRoutePlanResultListener {
    /**
     * Created only once a target exists; onReceiveLocation dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Created before the target check, so onDestroy's stop() has a client even when onCreate
     * returned early.
     */
    LocationClient locationClient;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView routeText;
    /**
     * Destination from latlog; null when the extra is missing, does not split into exactly two
     * parts, or holds a non-number.
     */
    private LatLng target;
    private RoutePlanSearch routeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        MyApplication.getInstance().addActivity(this);
        String company = getIntent().getStringExtra("company"), latlog = getIntent().getStringExtra("latlog");
        ((TextView) findViewById(R.id.title)).setText(company == null || company.equals("") ? "路线规划" : company);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("companyAddress"));
        routeText = (TextView) findViewById(R.id.tv_route);
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        routeSearch = RoutePlanSearch.newInstance();
        // The listener is set before any search, so results reach onGetDrivingRouteResult.
        routeSearch.setOnGetRoutePlanResultListener(this);
        locationClient = new LocationClient(this);
        // Example: "116.40,39.91" splits into two parts; LatLng takes latitude first, so point[1]
        // gives latitude 39.91 and point[0] longitude 116.40.
        String[] point = latlog == null ? new String[0] : latlog.split(",");
        try {
            if (point.length == 2) target = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
        } catch (NumberFormatException e) {
            target = null;
        }
        // Without a target, the no-location message is shown and locating never starts.
        if (target == null) {
            routeText.setText("暂无该地址的位置信息");
            return;
        }
        mark(target);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(target, 14f));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在定位...");
        // Touching outside cannot dismiss the dialog; a back-key cancel goes to
        // RoutePlanCancelListener.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new RoutePlanCancelListener(this));
        progressDialog.show();
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu latitude/longitude; the address is requested so the city is filled
        // in, which onReceiveLocation uses as its success test.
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
        // MapView must receive the activity's resume, pause and destroy calls.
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
        locationClient.stop();
        routeSearch.destroy();
        mapView.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void mark(LatLng point) {
        baiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first fix makes locating one-shot, so later fixes do not start more
        // route searches.
        locationClient.stop();
        progressDialog.dismiss();
        // A fix without a city counts as failure.
        if (location == null || location.getCity() == null) {
            routeText.setText("定位失败，无法规划路线");
            return;
        }
        LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
        mark(start);
        routeText.setText("正在规划路线...");
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(target)));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result, a null route list and an empty one all mean no route.
        if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            routeText.setText("抱歉，未找到路线");
        } else {
            // The first route's distance in metres is converted to kilometres; 12345 m gives
            // 12.345, shown with one decimal as 12.3.
            routeText.setText(String.format("驾车全程约%.1f公里", result.getRouteLines().get(0).getDistance() / 1000f));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) finish();
    }
}

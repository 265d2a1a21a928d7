/*
 * Finds the device's location, asks the server for product points around it, and shows them as
 * clusters on the map, opening a product list popup when a marker is tapped. A fix reaches
 * ProductLocationListener, which saves the address and a "lng,lat" string in SharedPrefs and calls
 * searchNearbyProducts. NearbyProductResponseHandler then fills clusterManager and calls
 * moveToCurrentLocation. Map gestures reach ProductClusterManager, and a zoom that crosses one of
 * four distance bands is reported through distanceListener. progressDialog is shared with the
 * response and cancel handlers, which dismiss it and set it to null.
 */
package com.bribetec.view.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.MapListAdapter;
import com.bribetec.view.models.Product;
import com.bribetec.view.ui.activity.ProductSortListActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;

public class NearbyProductMapFragment extends Fragment {
    ProgressDialog progressDialog;
    private MapView mapView;
    BaiduMap baiduMap;
    private ProductLocationListener locationListener;
    /**
     * onPause records whether locating was running, so onResume restarts only a client that was
     * actually interrupted.
     */
    private boolean restartOnResume;
    LocationClient locationClient;
    private View rootView;
    private TextView locationText;
    private BDLocation currentLocation;
    private float zoomLevel;
    /**
     * Zoom at the start of the latest map status change; onMapStatusChangeFinish compares it with
     * the final zoom.
     */
    private float lastZoom;
    // set when the map is moved to the location with a new zoom, so the next zoom change does not trigger a search
    private volatile boolean skipNextSearch;
    // set when a zoom change triggered a new search, so the next move keeps the current zoom
    private volatile boolean needResearch;
    ClusterManager<ProductClusterItem> clusterManager;
    private View popupView;
    PopupWindow popupWindow;
    private ArrayList<Product> products;
    private DistanceListener distanceListener;

    public void setDistanceListener(DistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyApplication.fromContext(getActivity()).getAppComponent().inject(this);

        // The ViewPager is passed as parent only so the layout params resolve. attachToRoot is
        // false, and the returned view is attached by the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_nearlyproduct_map,
                (ViewGroup) getActivity().findViewById(R.id.mViewPager), false);
        // The client and its listener must exist before initViews runs, because initViews starts
        // locating at its end.
        locationClient = new LocationClient(getActivity());
        locationListener = new ProductLocationListener();
        locationClient.registerLocationListener(locationListener);
        initLocationOption();
        initViews();
        return rootView;
    }

    private void initLocationOption() {
        LocationClientOption locationOption = new com.baidu.location.LocationClientOption();
        // 设置定位模式
        locationOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        locationOption.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为1000ms
        locationOption.setScanSpan(1000);
        // 返回的定位结果包含地址信息
        locationOption.setIsNeedAddress(true);
        // The one-second scan span would keep fixes coming, but ProductLocationListener stops the
        // client on the first result, so each start yields a single fix.
        locationClient.setLocOption(locationOption);

    }

    private void initViews() {
        mapView = (MapView) rootView.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // clusterManager is also the map's status-change and marker-click listener, so
        // ProductClusterManager sees every gesture and every marker tap.
        clusterManager = new ProductClusterManager(getActivity(), baiduMap);
        clusterManager.setRenderer(
                new NearbyClusterRenderer(getActivity(), baiduMap, clusterManager));
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);
        locationText.setText(SharedPrefs.getString(getActivity(), "LocationAddress", ""));
        rootView.findViewById(R.id.ll_bottom).setOnClickListener(new LocateClickListener(this));
        // The popup view is inflated once and reused by every popup; touching it dismisses the
        // current popup.
        popupView = getActivity().getLayoutInflater().inflate(R.layout.item_mark_popup, null);
        popupView.setOnTouchListener(new DismissPopupTouchListener(this));
        showLoadingDialog("正在定位...");
        locationClient.start();
    }


    private void checkNeedToResearch(float oldZoom, float newZoom) {
        boolean isNeedToResearch = false;
        Log.d("Javine", "checkIsNeedToResearch");
        // The bands match getDistanceLevel: above 16.2 is 500, above 15.3 is 1000, above 14.3 is
        // 5000, and anything else is 10000. A search is flagged only when newZoom leaves the band
        // oldZoom was in. For example, 16.7 to 15.8 flags and sends "1000", while 15.8 to 15.5
        // stays in the 1000 band and does nothing.
        if (oldZoom > 16.2) {
            //last = 500m
            if (newZoom < 16.2) {
                isNeedToResearch = true;
                Log.d("Javine", "500m");
            }
        } else if (oldZoom > 15.3) {
            //last = 1000m
            if ((newZoom > 16.2 || newZoom < 15.3)) {
                isNeedToResearch = true;
                Log.d("Javine", "1000m");
            }
        } else if (oldZoom > 14.3) {
            //last = 5000m
            if ((newZoom > 15.3 || newZoom < 14.3)) {
                isNeedToResearch = true;
                Log.d("Javine", "5000m");
            }
        } else {
            //last = 10000m
            if (newZoom > 14.3) {
                isNeedToResearch = true;
                Log.d("Javine", "10000m");
            }
        }
        if (isNeedToResearch) {
            // needResearch makes the next moveToCurrentLocation recenter without overriding the
            // zoom the user just chose.
            needResearch = true;
            String distance = getDistanceLevel(newZoom);
            // distanceListener is called without a null check, so setDistanceListener must be
            // called before the user can cross a band.
            distanceListener.onDistanceChanged(distance);
        }
    }

    private String getDistanceLevel(float zoom) {
        // The thresholds are strict, so exactly 16.2 maps to "1000", 15.3 to "5000" and 14.3 to
        // "10000".
        return (zoom) > 16.2 ? "500" :
                (zoom) > 15.3 ? "1000" :
                        (zoom) > 14.3 ? "5000" : "10000";
    }

    /**
     * Draws clusters as item_mark views labelled with their summed product count, and attaches
     * product lists to markers as a Bundle under "info", which onMarkerClick reads.
     */
    class NearbyClusterRenderer extends DefaultClusterRenderer {
        private LayoutInflater inflater;

        public NearbyClusterRenderer(Context context, BaiduMap baiduMap, ClusterManager<ProductClusterItem> clusterManager) {
            super(context, baiduMap, clusterManager);
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
            ProductClusterItem item = (ProductClusterItem) clusterItem;
            setMarkerInfo(item, marker);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
            View view = inflater.inflate(R.layout.item_mark, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            int totalCount=0;
            // The label is the sum of the items' counts, not the number of items: items with
            // counts 3 and 5 show 8.
            ArrayList<ProductClusterItem> productClusterItems=(ArrayList<ProductClusterItem>) cluster.getItems();
            for (ProductClusterItem item: productClusterItems){
                totalCount+=item.getCount();
            }
            title.setText(totalCount+"");
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        }


        protected void setMarkerInfo(ProductClusterItem markerItem, Marker marker) {
            // super is named explicitly because the onClusterItemRendered override above calls
            // this method; an unqualified call would recurse.
            super.onClusterItemRendered(markerItem, marker);
            marker.setExtraInfo(markerItem.getInfo());
        }

        @Override
        protected void onClusterRendered(Cluster cluster, Marker marker) {
            super.onClusterRendered(cluster, marker);
            // Every item's product list is concatenated into one Bundle, so tapping a cluster
            // lists the products of all its points.
            ArrayList<ProductClusterItem> productClusterItems=(ArrayList<ProductClusterItem>) cluster.getItems();
            ArrayList<Product> products=new ArrayList<>();
            for (ProductClusterItem item:productClusterItems){
                products.addAll((ArrayList<Product>)item.getInfo().get("info"));
            }
            Bundle bundle=new Bundle();
            bundle.putSerializable("info",products);
            marker.setExtraInfo(bundle);
        }
    }

    class ProductClusterManager extends ClusterManager<ProductClusterItem> {
        public ProductClusterManager(Context context, BaiduMap baiduMap) {
            super(context, baiduMap);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            super.onMapStatusChangeStart(mapStatus);

            Log.d("Javine", "Change Started! " + mapStatus.zoom);
            // Captured at gesture start so the finish callback can compare the zoom before and
            // after.
            NearbyProductMapFragment.this.lastZoom = mapStatus.zoom;
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            super.onMapStatusChangeFinish(mapStatus);
            Log.d("Javine", "Change Finished! " + mapStatus.zoom);
            // A finish caused by moveToCurrentLocation's own zoom change consumes the flag once
            // and skips the band check.
            if (skipNextSearch) {
                skipNextSearch = false;
            } else {
                checkNeedToResearch(lastZoom, mapStatus.zoom);
            }
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getExtraInfo() != null) {
                // Single-item and cluster markers both store their list under "info", so any
                // marker with extra info reaches this cast.
                products = (ArrayList<Product>) marker.getExtraInfo().get("info");
                if (products.size() != 0) {
                    LatLng l=marker.getPosition();
                    if(baiduMap.getMapStatus().target!=l){
                        MapStatusUpdate u=MapStatusUpdateFactory.newLatLng(l);
                        baiduMap.animateMapStatus(u);
                    }
                    showProductPopup();
                }
            }
            // Returning true consumes the tap, including taps on markers without extra info.
            return true;
        }
    }

    /**
     * Builds a fresh PopupWindow around the shared popupView on each call, filled from products.
     * It is full width and 250 dp tall, shown 50 dp higher than the spot just below ll_bottom
     * because of the negative y offset.
     */
    private void showProductPopup() {
        ListView listView = (ListView) popupView.findViewById(R.id.productlist);
        TextView count = (TextView) popupView.findViewById(R.id.tv_count);
        MapListAdapter mapListAdapter = new MapListAdapter(getActivity());
        mapListAdapter.setItems(products);
        listView.setAdapter(mapListAdapter);
        count.setText("共有" + products.size() + "个产品");
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(getActivity(), 250));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_BottomIn);
        popupWindow.showAsDropDown(getView().findViewById(R.id.ll_bottom), 0,
                -dpToPx(getActivity(), 50));
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 50 dp at density 1.33 is 66.5,
        // plus 0.5 gives 67.0, so the result is 67.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /**
     * One server point: its position, the product count string as sent by the server, and a Bundle
     * whose "info" entry lists the products there.
     */
    public class ProductClusterItem implements ClusterItem {
        private final LatLng position;
        private String count;
        private Bundle info;

        public Bundle getInfo() {
            return info;
        }

        public void setInfo(Bundle info) {
            this.info = info;
        }

        public ProductClusterItem(LatLng position, String count) {
            this.position = position;
            this.count = count;
        }


        public int getCount() {
            // count is kept as the server's string for the label and parsed on each call; a
            // non-numeric value throws NumberFormatException.
            return Integer.valueOf(count);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Unclustered items show the same item_mark layout, labelled with the raw count
            // string.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_mark, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(count);
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    public void searchNearbyProducts() {
        // A dialog that is already showing, such as the locating one, gets the new message instead
        // of a second dialog opening on top.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("正在查询...");
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            showLoadingDialog("正在查询...");
        }
        // When a_2.a returns false, no request is sent, so moveToCurrentLocation is not reached on
        // this path.
        if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
            Toast.makeText(getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            // "latlog" holds "lng,lat", so index 1 is the latitude and index 0 the longitude. Both
            // need a stored value containing a comma, which onReceiveLocation writes before
            // calling here.
            params.put("searchLocationLat", SharedPrefs.getString(getActivity(), "latlog", "").split(",")[1]);
            params.put("searchLocationLog", SharedPrefs.getString(getActivity(), "latlog", "").split(",")[0]);
            // The filters come from the host activity, which must be a ProductSortListActivity or
            // the cast throws ClassCastException.
            params.put("distance", ((ProductSortListActivity) getActivity()).distanceFilter);
            params.put("businessType", ((ProductSortListActivity) getActivity()).typeId);
            params.put("smallType", ((ProductSortListActivity) getActivity()).subTypeFilter);
            params.put("isOnline", ((ProductSortListActivity) getActivity()).onlineFilter);
            params.put("isVip", ((ProductSortListActivity) getActivity()).vipFilter);
            params.put("sort", ((ProductSortListActivity) getActivity()).sortFilter);
            String url = ServerUrls.apiBaseUrl + "Product/GetNearlyProductListForMap";
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.get(url, params, new NearbyProductResponseHandler(this));
        }
    }

    public void moveToCurrentLocation() {
        // Each distance filter maps to a zoom inside the band getDistanceLevel uses: 500 to 16.7,
        // 1000 to 15.8, 5000 to 14.8, and 10000 to 13.8. Any other filter, or a detached fragment,
        // keeps 16.7.
        zoomLevel = 16.7f;
        if (getActivity() != null) {
            if (((ProductSortListActivity) getActivity()).distanceFilter.equals("500")) {
                zoomLevel = 16.7f;
            } else if (((ProductSortListActivity) getActivity()).distanceFilter.equals("1000")) {
                zoomLevel = 15.8f;
            } else if (((ProductSortListActivity) getActivity()).distanceFilter.equals("5000")) {
                zoomLevel = 14.8f;
            } else if (((ProductSortListActivity) getActivity()).distanceFilter.equals("10000")) {
                zoomLevel = 13.8f;
            }
        }

        // currentLocation is set by the first fix, so this method must not run before a location
        // has arrived.
        LatLng ll = new LatLng(currentLocation.getLatitude(),
                currentLocation.getLongitude());
        MapStatusUpdate u;
        // After a band-crossing zoom, only the center moves, keeping the user's zoom. Otherwise
        // the zoom is set too, and skipNextSearch stops the resulting status change from being
        // checked as a user zoom.
        if (needResearch) {
            needResearch = false;
            u = MapStatusUpdateFactory.newLatLng(ll);
        } else {
            skipNextSearch = true;
            u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomLevel);
        }
        // A new location marker is added on every call. On the JSON array path, the response
        // handler clears the map before this runs.
        OverlayOptions options = new MarkerOptions()
                .position(ll)  //设置marker的位置
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));  //设置marker图标
        baiduMap.addOverlay(options);
        baiduMap.animateMapStatus(u);
    }

    public class ProductLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            currentLocation = location;
            locationClient.stop();
            // A null city is treated as a failed fix: the failure text is shown and no search
            // runs.
            if (location.getCity() != null) {
                SharedPrefs.putString(getActivity(), "LocationAddress", location.getAddrStr());
                // Coordinates are cut to six decimals by int truncation: 116.4074925 becomes
                // 116407492, then 116.407492. Longitude is written first.
                SharedPrefs.putString(getActivity(), "latlog"
                        , (int) (location.getLongitude() * 1e6) / 1e6 + ","
                                + (int) (location.getLatitude() * 1e6) / 1e6);
                locationText.setText(location.getAddrStr());

                searchNearbyProducts();
            } else {
                locationText.setText("定位失败");
            }
        }
    }


    void showLoadingDialog(String message) {
        // Each call creates a new dialog and stores it in progressDialog, where the response and
        // cancel handlers find it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locating is stopped and the listener removed, and any open dialog is closed, before the
        // map view is destroyed.
        if (locationClient != null)
            locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        if (progressDialog != null)
            progressDialog.dismiss();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping here drops a fix that is still in progress; onResume starts locating again.
        if (locationClient != null) {
            restartOnResume = locationClient.isStarted();
            locationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (restartOnResume && locationClient != null) {
            restartOnResume = false;
            locationClient.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // onPause runs before onStop and has already recorded restartOnResume, so this second stop
        // does not change whether onResume restarts locating.
        if (locationClient != null)
            locationClient.stop();
        super.onStop();
    }

    /**
     * Receives "500", "1000", "5000" or "10000" from checkNeedToResearch.
     */
    public interface DistanceListener {
        void onDistanceChanged(String distance);
    }
}

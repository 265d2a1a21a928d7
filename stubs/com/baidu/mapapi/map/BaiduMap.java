// Stand-in for Baidu's map controller: keeps overlays, map status and listeners in memory; status
// changes reach the status listener on the main thread; performMarkerClick lets code tap a marker.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Marker> markers = new ArrayList<Marker>();
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12f);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(final MapStatusUpdate u) {
        // Applies the change in one posted step, with no animation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                MapStatus old = status;
                if (statusListener != null) statusListener.onMapStatusChangeStart(old);
                status = new MapStatus(u.target != null ? u.target : old.target, Float.isNaN(u.zoom) ? old.zoom : u.zoom);
                if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Marker addOverlay(OverlayOptions options) {
        // Only MarkerOptions work; any other overlay options throw ClassCastException, unlike the
        // real map.
        MarkerOptions o = (MarkerOptions) options;
        Marker m = new Marker(this, o.position, o.icon);
        markers.add(m);
        return m;
    }

    public void clear() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public boolean performMarkerClick(Marker m) {
        return markerListener != null && markerListener.onMarkerClick(m);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }
}

// Stand-in for the clusterutil cluster manager: groups items lying within about 100 map pixels
// (a grid on the Mercator plane at the current zoom) and re-clusters when the zoom changes.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer renderer;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Clusters synchronously and renders before returning, where the library runs clustering on a
     * background task.
     */
    public void cluster() {
        clusteredZoom = map.getMapStatus().zoom;
        double cell = 360.0 * 100 / (256 * Math.pow(2, clusteredZoom));
        LinkedHashMap<String, Cluster<T>> grid = new LinkedHashMap<String, Cluster<T>>();
        for (T item : items) {
            double lat = Math.toRadians(item.getPosition().latitude);
            double y = Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + lat / 2)));
            String key = Math.floor(item.getPosition().longitude / cell) + "," + Math.floor(y / cell);
            Cluster<T> c = grid.get(key);
            if (c == null) grid.put(key, c = new Cluster<T>());
            c.add(item);
        }
        renderer.onClustersChanged(grid.values());
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom && !Float.isNaN(clusteredZoom)) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}

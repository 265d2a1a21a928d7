// Stand-in for the clusterutil renderer: puts one marker per single item or per cluster on the map.
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("rawtypes")
public class DefaultClusterRenderer {
    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<Marker>();

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<?> manager) {
        this.map = map;
    }

    public void onClustersChanged(Collection<? extends Cluster> clusters) {
        for (Marker m : markers) m.remove();
        markers.clear();
        for (Cluster c : clusters) {
            Marker m;
            // Two items already form a cluster; the library clusters only groups above a minimum
            // size.
            if (c.getItems().size() == 1) {
                ClusterItem item = (ClusterItem) c.getItems().get(0);
                m = map.addOverlay(new MarkerOptions().position(item.getPosition()).icon(item.getBitmapDescriptor()));
                onClusterItemRendered(item, m);
            } else {
                MarkerOptions o = new MarkerOptions().position(c.getPosition());
                onBeforeClusterRendered(c, o);
                m = map.addOverlay(o);
                onClusterRendered(c, m);
            }
            markers.add(m);
        }
    }

    protected void onClusterItemRendered(ClusterItem item, Marker marker) {
    }

    /**
     * Empty here; the library sets an icon showing the item count.
     */
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions options) {
    }

    protected void onClusterRendered(Cluster cluster, Marker marker) {
    }
}

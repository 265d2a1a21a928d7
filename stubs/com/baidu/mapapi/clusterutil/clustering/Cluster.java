// Stand-in for a clusterutil cluster: items grouped at one position (their mean).
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class Cluster<T extends ClusterItem> {
    private final ArrayList<T> items = new ArrayList<T>();

    void add(T item) {
        items.add(item);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Items' mean, NaN if empty; clusterutil centres on one item.
     */
    public LatLng getPosition() {
        double lat = 0, lng = 0;
        for (T t : items) {
            lat += t.getPosition().latitude;
            lng += t.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }
}

package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the cluster sample code shipped with the Baidu Map SDK: an item that
 * {@link ClusterManager} places on the map.
 */
public interface ClusterItem {
    LatLng getPosition();
}

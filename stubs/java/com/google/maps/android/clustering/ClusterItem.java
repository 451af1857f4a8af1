package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for android-maps-utils' ClusterItem (the served library runs only on the real map
 * classes): an item that {@link ClusterManager} places on the map.
 */
public interface ClusterItem {
    LatLng getPosition();
}

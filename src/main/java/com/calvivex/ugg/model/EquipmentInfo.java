package com.calvivex.ugg.model;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.model.LatLng;
import com.calvivex.ugg.utils.GeoHasher;

/**
 * A device on the Baidu map, and the row type of the device list, the search and the trip-record
 * terminal picker.
 */
public class EquipmentInfo extends Equipment implements ClusterItem {

    /**
     * Raw GPS (lonlatSign 1) is converted to Baidu coordinates, as MapFragment does before its
     * bounds test.
     */
    @Override
    public LatLng getPosition() {
        LatLng position = new LatLng(getLat(), getLon());
        return 1 == getLonlatSign() ? GeoHasher.convertGPS(position) : position;
    }
}

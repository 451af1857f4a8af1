package com.calvivex.ugg.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.calvivex.ugg.utils.CoordinateConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * A device on the Google map.
 */
public class EquipmentForGoogle extends Equipment implements ClusterItem {

    /**
     * Raw GPS (lonlatSign 1) is shifted to GCJ-02 and any other sign is used as stored, as
     * GoogleMapFragment does before its bounds test.
     */
    @Override
    public LatLng getPosition() {
        if (1 == getLonlatSign()) {
            double[] gcj = CoordinateConvert.wgs2GCJ(getLat(), getLon());
            return new LatLng(gcj[0], gcj[1]);
        }
        return new LatLng(getLat(), getLon());
    }

    /**
     * Copies the rows into EquipmentInfo rows: the device list that MainActivity keeps for the
     * device search and the trip-record terminal picker holds EquipmentInfo in both map modes.
     */
    public static ArrayList<EquipmentInfo> toEquipmentInfo(List<EquipmentForGoogle> rows) {
        ArrayList<EquipmentInfo> infos = new ArrayList<>();
        for (EquipmentForGoogle row : rows) {
            EquipmentInfo info = new EquipmentInfo();
            info.setEquipmentId(row.getEquipmentId());
            info.setSn(row.getSn());
            info.setBoxno(row.getBoxno());
            info.setAlias(row.getAlias());
            info.setGoods(row.getGoods());
            info.setOrigin(row.getOrigin());
            info.setDestination(row.getDestination());
            info.setDriver(row.getDriver());
            info.setPhone(row.getPhone());
            info.setPlatenumber(row.getPlatenumber());
            info.setCargoLoadingStatus(row.getCargoLoadingStatus());
            info.setLat(row.getLat());
            info.setLon(row.getLon());
            info.setLonlatSign(row.getLonlatSign());
            info.setSituation(row.getSituation());
            infos.add(info);
        }
        return infos;
    }
}

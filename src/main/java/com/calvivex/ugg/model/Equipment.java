/*
 * Holds plain fields with getters and setters and no checks. Both map subclasses read lat, lon and
 * lonlatSign in getPosition to place the marker. EquipmentForGoogle.toEquipmentInfo copies every
 * field by hand, so a field added here must be added to that copy too.
 */
package com.calvivex.ugg.model;

/**
 * The device row of findEquipmentByPageApi, shared by the Baidu (EquipmentInfo) and the Google
 * (EquipmentForGoogle) map items. boxno may be a comma list of container numbers.
 */
public abstract class Equipment {

    /**
     * equipmentId identifies the device, and sn is the serial shown first in the device list.
     */
    private String equipmentId;
    private String sn;
    private String boxno;
    private String alias;
    private String goods;
    private String origin;
    private String destination;
    private String driver;
    private String phone;
    private String platenumber;
    // "0" unknown, "1" empty, "2" loaded
    private String cargoLoadingStatus;
    /**
     * These are primitive doubles, so a row without a position reads 0.0, 0.0 rather than null and
     * cannot be told apart from a real fix at that point.
     */
    private double lat;
    private double lon;
    // 1 is raw WGS-84, else BD-09
    private int lonlatSign;
    // only 1 is drawn on the maps
    private int situation;

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBoxno() {
        return boxno;
    }

    public void setBoxno(String boxno) {
        this.boxno = boxno;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }

    /**
     * The status is kept as a string, so compare it in the "2".equals(...) style, as the details
     * adapter does, which also copes with null.
     */
    public String getCargoLoadingStatus() {
        return cargoLoadingStatus;
    }

    public void setCargoLoadingStatus(String cargoLoadingStatus) {
        this.cargoLoadingStatus = cargoLoadingStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * getPosition converts only on the exact value 1. The 0 of a missing field counts as BD-09 in
     * EquipmentInfo and is used as stored by EquipmentForGoogle.
     */
    public int getLonlatSign() {
        return lonlatSign;
    }

    public void setLonlatSign(int lonlatSign) {
        this.lonlatSign = lonlatSign;
    }

    public int getSituation() {
        return situation;
    }

    public void setSituation(int situation) {
        this.situation = situation;
    }
}

package com.calvivex.ugg.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One sample of a device's history: a track point (lat, lon, lonlatSign; distance on the first
 * point) or a temperature row (settingTempature, airsupply, airreturn; null set point when the
 * unit was off).
 */
public class HistoryInfo {

    private Date addDate;
    // set point, key spelt as the server sends it
    private BigDecimal settingTempature;
    private BigDecimal airsupply;
    private BigDecimal airreturn;
    private double lat;
    private double lon;
    // 1 is raw WGS-84
    private int lonlatSign;
    // mileage of the whole track
    private String distance;

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public BigDecimal getSettingTempature() {
        return settingTempature;
    }

    public void setSettingTempature(BigDecimal settingTempature) {
        this.settingTempature = settingTempature;
    }

    public BigDecimal getAirsupply() {
        return airsupply;
    }

    public void setAirsupply(BigDecimal airsupply) {
        this.airsupply = airsupply;
    }

    public BigDecimal getAirreturn() {
        return airreturn;
    }

    public void setAirreturn(BigDecimal airreturn) {
        this.airreturn = airreturn;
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

    public int getLonlatSign() {
        return lonlatSign;
    }

    public void setLonlatSign(int lonlatSign) {
        this.lonlatSign = lonlatSign;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}

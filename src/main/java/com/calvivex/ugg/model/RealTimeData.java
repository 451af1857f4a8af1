/*
 * Holds the polled state as plain fields with getters and setters only. MyDetailsInfoAdapter sends
 * getEquipmentId with the alarm switch request, and the details rows show messageStatus and
 * cargoLoadingStatus as strings. Because the class is Serializable, every field must stay of a
 * serializable type, as String, BigDecimal, Date and primitives are. With no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding or removing a field makes
 * earlier serialized copies unreadable.
 */
package com.calvivex.ugg.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The live state of one device merged with its open trip, from findRealTimeApiV1. equipmentId is
 * the device id sent with every poll, exampleId the id of the open trip.
 */
public class RealTimeData implements Serializable {

    /**
     * Leaves every field at its Java default: null for strings, BigDecimal and Date, and 0 for the
     * numbers.
     */
    public RealTimeData() {
    }

    /**
     * Only the id and the serial are set here. The rest reads as after the empty constructor until
     * a poll fills it, for example lonlatSign 0 with lat and lon at 0.0.
     */
    public RealTimeData(String equipmentId, String sn) {
        this.equipmentId = equipmentId;
        this.sn = sn;
    }

    private String equipmentId;
    private String sn;
    private String exampleId;
    private String boxNo;
    // "2610" has the time filter and the mileage
    private String equipmentModel;
    private int brand;
    // set point
    private BigDecimal temperature1;
    // return air
    private BigDecimal temperature2;
    // supply air
    private BigDecimal temperature3;
    // alarm switch of the device
    private int messageStatus;
    private BigDecimal electricity;
    private String craneStatus;
    private String alias;
    private String origin;
    private String destination;
    private String goods;
    private String driver;
    private String phone;
    private String platenumber;
    // "0" unknown, "1" empty, "2" loaded
    private String cargoLoadingStatus;
    // 0 idle, 1 on a trip
    private int situation;
    // 1 asks to start a trip
    private int status;
    private double lat;
    private double lon;
    // 1 is raw WGS-84, else BD-09
    private int lonlatSign;
    // 2 is a stale position
    private int lonlatPoint;
    private Date lastLonLatTime;
    private BigDecimal speed;
    // start of the open trip
    private Date addDate;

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

    public String getExampleId() {
        return exampleId;
    }

    public void setExampleId(String exampleId) {
        this.exampleId = exampleId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getEquipmentModel() {
        return equipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    /**
     * A missing brand reads 0.
     */
    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    /**
     * The three temperatures are BigDecimal, so a missing value is null rather than 0 and must be
     * checked before any arithmetic or formatting.
     */
    public BigDecimal getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(BigDecimal temperature1) {
        this.temperature1 = temperature1;
    }

    public BigDecimal getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(BigDecimal temperature2) {
        this.temperature2 = temperature2;
    }

    public BigDecimal getTemperature3() {
        return temperature3;
    }

    public void setTemperature3(BigDecimal temperature3) {
        this.temperature3 = temperature3;
    }

    /**
     * The details switch sends 1 or 0 through turnSwitch and shows itself as on only for the
     * string "1".
     */
    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public BigDecimal getElectricity() {
        return electricity;
    }

    public void setElectricity(BigDecimal electricity) {
        this.electricity = electricity;
    }

    public String getCraneStatus() {
        return craneStatus;
    }

    public void setCraneStatus(String craneStatus) {
        this.craneStatus = craneStatus;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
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
     * The details switch sends only 2 (loaded) or 1 (empty) through updateLoad, so "0" lasts only
     * until the first change. Any string other than "1" or "2" is shown as "--".
     */
    public String getCargoLoadingStatus() {
        return cargoLoadingStatus;
    }

    public void setCargoLoadingStatus(String cargoLoadingStatus) {
        this.cargoLoadingStatus = cargoLoadingStatus;
    }

    public int getSituation() {
        return situation;
    }

    public void setSituation(int situation) {
        this.situation = situation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The coordinates are primitives, so a missing position reads 0.0 and is never null.
     */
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
     * As in Equipment, only the exact value 1 marks raw WGS-84, and the 0 of a missing field falls
     * into the BD-09 case.
     */
    public int getLonlatSign() {
        return lonlatSign;
    }

    public void setLonlatSign(int lonlatSign) {
        this.lonlatSign = lonlatSign;
    }

    /**
     * Any value other than 2, including the 0 of a missing field, counts as a current position.
     */
    public int getLonlatPoint() {
        return lonlatPoint;
    }

    public void setLonlatPoint(int lonlatPoint) {
        this.lonlatPoint = lonlatPoint;
    }

    public Date getLastLonLatTime() {
        return lastLonLatTime;
    }

    public void setLastLonLatTime(Date lastLonLatTime) {
        this.lastLonLatTime = lastLonLatTime;
    }

    /**
     * speed is null when absent, unlike the int fields.
     */
    public BigDecimal getSpeed() {
        return speed;
    }

    public void setSpeed(BigDecimal speed) {
        this.speed = speed;
    }

    /**
     * getAddDate and getLastLonLatTime return the stored Date itself, so changing it changes this
     * object.
     */
    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }
}

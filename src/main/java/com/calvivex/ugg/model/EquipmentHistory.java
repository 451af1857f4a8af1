/*
 * Holds plain fields with getters and setters. MyEquipmentHistoryAdapter shows sn, boxno, origin,
 * destination and the two dates, and picks the row icon from brand. On a tap it stores the whole
 * record on MainActivity, where the track and temperature pages of that trip read it.
 */
package com.calvivex.ugg.model;

import java.util.Date;

/**
 * A trip record ("example") of a device, from findExampleByPageApi: id is the trip id, equipmentId
 * the device; addDate and lastDate bound the trip.
 */
public class EquipmentHistory {

    private String id;
    private String equipmentId;
    private String sn;
    private String equipmentModel;
    /**
     * brand is passed to ViewUtils.getBrandIcon, and when that throws IllegalArgumentException the
     * list falls back to the generic container icon. As an int, a missing brand reads 0.
     */
    private int brand;
    private String boxno;
    private String goods;
    /**
     * alias, driver, phone, platenumber and goods travel with the trip record but are not shown in
     * the list row.
     */
    private String alias;
    private String driver;
    private String phone;
    private String platenumber;
    private String origin;
    private String destination;
    /**
     * Both dates are shown after EmptyUtils.reset, joined as start ~ end.
     */
    private Date addDate;
    private Date lastDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getEquipmentModel() {
        return equipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getBoxno() {
        return boxno;
    }

    public void setBoxno(String boxno) {
        this.boxno = boxno;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    /**
     * Both date getters return the stored Date object itself, so a caller that changes it changes
     * this record.
     */
    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }
}

package com.calvivex.ugg.model;

/**
 * A device model offered by the device filter.
 */
public class EquipmentType {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

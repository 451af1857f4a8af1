package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's UiSettings. The stand-in map takes no gestures and never
 * rotates, so the setting changes nothing.
 */
public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}

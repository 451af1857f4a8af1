package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Overlay: something placed on a {@link BaiduMap} by
 * addOverlay.
 */
public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}

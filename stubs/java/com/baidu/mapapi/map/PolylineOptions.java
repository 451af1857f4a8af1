package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PolylineOptions. Width and colour only change how the line is
 * drawn, so they are accepted and not kept.
 */
public class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<>();

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Polyline(map, this);
    }
}

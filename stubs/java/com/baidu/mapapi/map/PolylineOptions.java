package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PolylineOptions.
 */
public class PolylineOptions extends OverlayOptions {
	List<LatLng> points = new ArrayList<>();
	int width = 5;
	int color = 0xFF000000;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		return new Polyline(map, this);
	}
}

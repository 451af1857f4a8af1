package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK's Projection: the view's pixels map linearly onto the area
 * around the camera target, 360 / (256 * 2^zoom) degrees a pixel, north up.
 */
public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double degrees = 360 / (256 * Math.pow(2, camera.zoom));
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) * degrees,
                camera.target.longitude + (point.x - width / 2.0) * degrees);
    }
}

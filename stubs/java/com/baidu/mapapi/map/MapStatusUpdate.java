package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdate: a camera change made by
 * {@link MapStatusUpdateFactory}. A null target or NaN zoom keeps the current one; bounds centre
 * the camera on them at the largest zoom that shows them all in the view, inside a margin.
 */
public class MapStatusUpdate {
    static final float MIN_ZOOM = 4;
    static final float MAX_ZOOM = 21;
    /** Pixels left free at each side of the view when bounds are fitted. */
    static final int MARGIN = 32;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        double newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            if (width > 2 * MARGIN && height > 2 * MARGIN) {
                // The zoom at which the box's longer side, relative to the view less its margins, just fits.
                double pixelsPerDegree = Math.min(
                        (width - 2 * MARGIN) / (bounds.northeast.longitude - bounds.southwest.longitude),
                        (height - 2 * MARGIN) / (bounds.northeast.latitude - bounds.southwest.latitude));
                newZoom = Math.log(pixelsPerDegree * 360 / 256) / Math.log(2);
            }
        }
        return new MapStatus(newTarget, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }
}

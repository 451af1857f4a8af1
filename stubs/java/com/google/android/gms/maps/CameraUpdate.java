package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate: a camera change made by
 * {@link CameraUpdateFactory}. Bounds centre the camera on them at the largest zoom that shows
 * them, with the padding, in the view; like the SDK's, that update fails before the map is laid
 * out.
 */
public final class CameraUpdate {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        if (width == 0 || height == 0) {
            throw new IllegalStateException("The map view has not been laid out yet");
        }
        LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        double pixelsPerDegree = Math.min(
                Math.max(1, width - 2 * padding) / (bounds.northeast.longitude - bounds.southwest.longitude),
                Math.max(1, height - 2 * padding) / (bounds.northeast.latitude - bounds.southwest.latitude));
        double fit = Math.log(pixelsPerDegree * 360 / 256) / Math.log(2);
        return new CameraPosition(center, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
    }
}

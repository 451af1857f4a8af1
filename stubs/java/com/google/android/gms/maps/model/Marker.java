package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Marker: an icon at a position, made by GoogleMap.addMarker
 * from its options; the rotation is accepted and not kept. getIcon lets a run read the icon.
 */
public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;

    /** map is the map's marker list, which remove() takes the marker out of. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotation(float rotation) {
    }

    public void remove() {
        map.remove(this);
    }
}

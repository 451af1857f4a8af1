package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapReadyCallback, called by {@link MapView#getMapAsync}.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

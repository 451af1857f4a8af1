package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's UiSettings. The stand-in map takes no gestures and never
 * rotates, so the setting changes nothing.
 */
public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}

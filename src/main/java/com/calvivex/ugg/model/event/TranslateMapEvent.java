/*
 * Pairs an activity with an int map type in a mutable holder. Unlike the sibling events, its
 * SupportActivity is the android.support.v4.app class, not the kjframe one.
 */
package com.calvivex.ugg.model.event;

import android.support.v4.app.SupportActivity;

public class TranslateMapEvent {
    private SupportActivity supportActivity;
    private int mapType;

    public TranslateMapEvent(SupportActivity activity, int type) {
        supportActivity = activity;
        mapType = type;
    }

    public SupportActivity getSupportActivity() {
        return supportActivity;
    }

    public void setSupportActivity(SupportActivity supportActivity) {
        this.supportActivity = supportActivity;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}

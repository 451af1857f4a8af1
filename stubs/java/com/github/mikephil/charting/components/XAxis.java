package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's x axis (com.github.PhilJay:MPAndroidChart), which no
 * registry serves.
 */
public class XAxis extends AxisBase {

    /**
     * BOTTOM is the one position here, and the labels are always drawn below the plot.
     */
    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}

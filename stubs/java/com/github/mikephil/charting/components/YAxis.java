package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's y axis (com.github.PhilJay:MPAndroidChart), which no
 * registry serves.
 */
public class YAxis extends AxisBase {
}

package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart 3.0.x's axis label formatter (com.github.PhilJay:MPAndroidChart),
 * which no registry serves.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}

package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's legend (com.github.PhilJay:MPAndroidChart), which no
 * registry serves: one coloured line and label per data set, below the plot.
 */
public class Legend {

    /**
     * LINE is the one form here, and each entry is always drawn as a short line.
     */
    public void setForm(LegendForm form) {
    }

    /**
     * The legend is always drawn below the plot here.
     */
    public void setDrawInside(boolean drawInside) {
    }

    public enum LegendForm {
        LINE
    }
}

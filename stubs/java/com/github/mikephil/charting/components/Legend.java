package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's legend (com.github.PhilJay:MPAndroidChart), which no
 * registry serves: one coloured line and label per data set, below the plot or inside its top.
 */
public class Legend {
    private boolean drawInside;

    /**
     * LINE is the one form here, and each entry is always drawn as a short line.
     */
    public void setForm(LegendForm form) {
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public enum LegendForm {
        LINE
    }
}

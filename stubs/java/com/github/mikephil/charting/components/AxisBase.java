package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart 3.0.x's axis base (com.github.PhilJay:MPAndroidChart), which no
 * registry serves. mEntries holds the values that get a label; the chart fills it when data is
 * set.
 */
public class AxisBase {
    private static final int LABEL_COUNT = 6;

    public float[] mEntries = new float[0];
    private float granularity;
    private IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * The axis line is always drawn here.
     */
    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    /**
     * Grid lines are never drawn here.
     */
    public void setDrawGridLines(boolean drawGridLines) {
    }

    /**
     * The x axis and the left axis are drawn here, the right axis never.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The formatter's label for a value, or the value with at most one decimal; null means no
     * label.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /**
     * Spreads up to six labels from min to max, on multiples of the granularity when one is set.
     */
    public void computeEntries(float min, float max) {
        float step = (max - min) / (LABEL_COUNT - 1);
        float first = min;
        if (granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
            first = (float) Math.ceil(min / granularity) * granularity;
        }
        if (step <= 0 || first > max) {
            mEntries = new float[]{min};
            return;
        }
        int count = (int) Math.floor((max - first) / step) + 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = first + i * step;
        }
    }
}

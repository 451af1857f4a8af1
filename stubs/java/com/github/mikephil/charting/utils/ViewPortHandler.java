package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * Stand-in for MPAndroidChart 3.0.x's view port (com.github.PhilJay:MPAndroidChart), which no
 * registry serves. The plot here is never zoomed or panned: it keeps the matrix that it is given.
 */
public class ViewPortHandler {
    private final Matrix touchMatrix = new Matrix();

    public void refresh(Matrix matrix, View chart, boolean invalidate) {
        touchMatrix.set(matrix);
        if (invalidate) {
            chart.invalidate();
        }
    }
}

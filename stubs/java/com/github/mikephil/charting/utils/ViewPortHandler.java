package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * Stand-in for MPAndroidChart 3.0.x's view port (com.github.PhilJay:MPAndroidChart), which no
 * registry serves: the zoom and pan of the plot, as a matrix over the plot's own coordinates,
 * kept at or above the minimum scale and inside the zoomed plot.
 */
public class ViewPortHandler {
    private final Matrix touchMatrix = new Matrix();
    private final float[] values = new float[9];
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    private float width;
    private float height;

    public void refresh(Matrix matrix, View chart, boolean invalidate) {
        touchMatrix.set(matrix);
        limit();
        if (invalidate) {
            chart.invalidate();
        }
    }

    public void setMinimumScale(float scaleX, float scaleY) {
        minScaleX = Math.max(1f, scaleX);
        minScaleY = Math.max(1f, scaleY);
        limit();
    }

    public void setContentSize(float width, float height) {
        this.width = width;
        this.height = height;
        limit();
    }

    public void translate(float dx, float dy) {
        touchMatrix.postTranslate(dx, dy);
        limit();
    }

    public Matrix getMatrixTouch() {
        return touchMatrix;
    }

    private void limit() {
        touchMatrix.getValues(values);
        float scaleX = Math.max(minScaleX, values[Matrix.MSCALE_X]);
        float scaleY = Math.max(minScaleY, values[Matrix.MSCALE_Y]);
        float transX = Math.min(0f, Math.max(-(scaleX - 1f) * width, values[Matrix.MTRANS_X]));
        float transY = Math.min(0f, Math.max(-(scaleY - 1f) * height, values[Matrix.MTRANS_Y]));
        touchMatrix.setScale(scaleX, scaleY);
        touchMatrix.postTranslate(transX, transY);
    }
}

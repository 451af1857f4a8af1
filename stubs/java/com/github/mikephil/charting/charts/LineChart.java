package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart 3.0.x's line chart (com.github.PhilJay:MPAndroidChart), which no
 * registry serves. Each data set is drawn as a coloured polyline with its values, scaled to the
 * bounds of all the data; the x labels below the plot come from the x axis formatter, the left
 * labels from the y values, and the legend below names each line. The plot has no grid
 * background, borders, grid lines or right axis, and is never zoomed or panned.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * Sets the data and places the axis labels over its bounds.
     */
    public void setData(LineData data) {
        // Redraws by itself, where MPAndroidChart's setData leaves the redraw to a later
        // invalidate() call.
        this.data = data;
        xAxis.computeEntries(data.getXMin(), data.getXMax());
        axisLeft.computeEntries(yMin(), yMax());
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /**
     * When all y values are equal, the axis is widened by 1 each way, as in MPAndroidChart. Unlike
     * MPAndroidChart, no 10% space is added above or below the data.
     */
    private float yMin() {
        return data.getYMin() == data.getYMax() ? data.getYMin() - 1 : data.getYMin();
    }

    private float yMax() {
        return data.getYMin() == data.getYMax() ? data.getYMax() + 1 : data.getYMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float gap = 8 * density;
        float textHeight = paint.getTextSize();
        float left = getPaddingLeft() + gap + labelWidth(axisLeft) + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - 2 * (gap + textHeight) - gap;
        if (right <= left || bottom <= top) {
            return;
        }
        drawXAxis(canvas, left, top, right, bottom);
        drawYAxis(canvas, left, top, right, bottom, left - gap);

        Path path = new Path();
        paint.setStrokeWidth(2 * density);
        for (ILineDataSet set : data.getDataSets()) {
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = map(set.getEntryForIndex(i), left, top, right, bottom);
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = map(e, left, top, right, bottom);
                // Values print as Java's String.valueOf gives them, e.g. 12f as "12.0", where
                // MPAndroidChart passes them through a value formatter.
                canvas.drawText(String.valueOf(e.getY()), p[0], p[1] - gap / 2, paint);
            }
        }
        paint.setStrokeWidth(0);

        drawLegend(canvas, left, getHeight() - getPaddingBottom() - gap);
    }

    /**
     * The point in view coordinates, scaled to the data bounds.
     */
    private float[] map(Entry e, float left, float top, float right, float bottom) {
        float x = (e.getX() - data.getXMin()) / (data.getXMax() - data.getXMin()) * (right - left);
        float y = (yMax() - e.getY()) / (yMax() - yMin()) * (bottom - top);
        return new float[]{left + x, top + y};
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float value : xAxis.mEntries) {
            String label = xAxis.getFormattedLabel(value);
            if (label != null) {
                float x = map(new Entry(value, yMin()), left, top, right, bottom)[0];
                canvas.drawText(label, x, bottom + paint.getTextSize() + density * 4, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, float left, float top, float right, float bottom, float labelX) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float value : axisLeft.mEntries) {
            float y = map(new Entry(data.getXMin(), value), left, top, right, bottom)[1];
            canvas.drawText(axisLeft.getFormattedLabel(value), labelX, y + paint.getTextSize() / 3, paint);
        }
    }

    private float labelWidth(YAxis axis) {
        float width = 0;
        for (float value : axis.mEntries) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(value)));
        }
        return width;
    }

    private void drawLegend(Canvas canvas, float left, float baseline) {
        float x = left;
        float lineLength = 16 * density;
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(3 * density);
            float middle = baseline - paint.getTextSize() / 3;
            canvas.drawLine(x, middle, x + lineLength, middle, paint);
            paint.setStrokeWidth(0);
            x += lineLength + 4 * density;
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
    }
}

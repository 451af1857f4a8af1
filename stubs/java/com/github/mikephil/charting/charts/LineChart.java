package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
 * bounds of all the data; the x labels come from the x axis formatter, the left labels from the
 * y values, and the legend names each line. A drag pans the plot when it is zoomed.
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
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private float lastX;
    private float lastY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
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
        this.data = data;
        if (!data.isEmpty()) {
            xAxis.computeEntries(data.getXMin(), data.getXMax());
            axisLeft.computeEntries(yMin(), yMax());
            axisRight.computeEntries(yMin(), yMax());
        }
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        viewPortHandler.setMinimumScale(scaleX, scaleY);
        invalidate();
    }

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
        if (data == null || data.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float gap = 8 * density;
        float textHeight = paint.getTextSize();
        float left = getPaddingLeft() + gap + (axisLeft.isEnabled() ? labelWidth(axisLeft) + gap : 0);
        float right = getWidth() - getPaddingRight() - gap - (axisRight.isEnabled() ? labelWidth(axisRight) + gap : 0);
        float top = getPaddingTop() + gap + (legend.isDrawInsideEnabled() ? textHeight + gap : 0);
        float bottom = getHeight() - getPaddingBottom() - gap - (xAxis.isEnabled() ? textHeight + gap : 0)
                - (legend.isDrawInsideEnabled() ? 0 : textHeight + gap);
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.setContentSize(right - left, bottom - top);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawXAxis(canvas, left, top, right, bottom);
        drawYAxis(canvas, axisLeft, left, top, right, bottom, left - gap, Paint.Align.RIGHT, left);
        drawYAxis(canvas, axisRight, left, top, right, bottom, right + gap, Paint.Align.LEFT, right);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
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
                canvas.drawText(String.valueOf(e.getY()), p[0], p[1] - gap / 2, paint);
            }
        }
        paint.setStrokeWidth(0);
        canvas.restore();

        drawLegend(canvas, left, legend.isDrawInsideEnabled() ? getPaddingTop() + gap + textHeight : getHeight() - getPaddingBottom() - gap);
    }

    /**
     * The point in view coordinates: scaled to the data bounds, then zoomed and panned.
     */
    private float[] map(Entry e, float left, float top, float right, float bottom) {
        float xRange = data.getXMax() - data.getXMin();
        float x = xRange == 0 ? (right - left) / 2 : (e.getX() - data.getXMin()) / xRange * (right - left);
        float y = (yMax() - e.getY()) / (yMax() - yMin()) * (bottom - top);
        float[] p = new float[]{x, y};
        viewPortHandler.getMatrixTouch().mapPoints(p);
        p[0] += left;
        p[1] += top;
        return p;
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setColor(Color.BLACK);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (float value : xAxis.mEntries) {
            float x = map(new Entry(value, yMin()), left, top, right, bottom)[0];
            if (x < left - 1 || x > right + 1) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(x, top, x, bottom, paint);
                paint.setColor(Color.BLACK);
            }
            String label = xAxis.getFormattedLabel(value);
            if (label != null) {
                canvas.drawText(label, x, bottom + paint.getTextSize() + density * 4, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom,
                           float labelX, Paint.Align align, float lineX) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setColor(Color.BLACK);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(lineX, top, lineX, bottom, paint);
        }
        paint.setTextAlign(align);
        for (float value : axis.mEntries) {
            float y = map(new Entry(data.getXMin(), value), left, top, right, bottom)[1];
            if (y < top - 1 || y > bottom + 1) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, y, right, y, paint);
                paint.setColor(Color.BLACK);
            }
            String label = axis.getFormattedLabel(value);
            if (label != null) {
                canvas.drawText(label, labelX, y + paint.getTextSize() / 3, paint);
            }
        }
    }

    private float labelWidth(YAxis axis) {
        float width = 0;
        for (float value : axis.mEntries) {
            String label = axis.getFormattedLabel(value);
            if (label != null) {
                width = Math.max(width, paint.measureText(label));
            }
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
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + 12 * density;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                viewPortHandler.translate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

/*
 * Draws three temperature series as a line chart from records taken from the activity's history
 * temperature fragment. initWidget sets up the axes and legend once and then calls refreshView.
 * refreshView turns each record into one point per series, using the record's list index as x, and
 * the x-axis formatter maps that index back to the record's time. Hiding the fragment empties
 * tempsData and resets the chart and its zoom; showing it reloads the records.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 历史温度曲线(以当前页面缓存的历史温度数据为基础)
 */
public class HistoryTemperatureChartFragment extends AbstractTitleBarFragment {
    /**
     * Records behind the chart. The x-axis formatter reads them by index, so this list must match
     * the data currently set on the chart.
     */
    private ArrayList<HistoryInfo> tempsData;
    @BindView(id = R.id.chart)
    private LineChart chart;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_historytemperature_chart, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = getString(R.string.temperature_of_chart);
        res.backImageId = R.mipmap.btn_back;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        initChart();
        refreshView();
    }

    private void initChart() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDragEnabled(true);
        XAxis xaxis = chart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels on whole indices, which matches the int cast in the
        // formatter.
        xaxis.setGranularity(1f);
        xaxis.setDrawAxisLine(true);
        xaxis.setDrawGridLines(false);
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // An index past the end, as after removeData empties the list, gets a null label
                // rather than an exception.
                if (index >= tempsData.size()) {
                    KJLoger.debug("OutOfBounds,there will output a OutOfBoundsException");
                    return null;
                }
                return TimeUtils.formatTime(tempsData.get(index).getAddDate());
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        YAxis leftAxis = chart.getAxisLeft();
        // Only the left axis is shown, so all three series share its scale.
        rightAxis.setEnabled(false);
        leftAxis.setGranularity(1);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setDrawInside(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            removeData();
        } else {
            refreshView();
        }

    }

    private void removeData() {
        // With the list empty, the formatter returns null for any leftover label.
        tempsData = new ArrayList<>();
        chart.clear();
        //重置坐标缩放
        chart.setScaleMinima(1f, 1f);
        chart.getViewPortHandler().refresh(new Matrix(), chart, true);
        XAxis xaxis = chart.getXAxis();
        // Clears the axis's computed label positions, so none from the previous data remain before
        // the next layout.
        xaxis.mEntries = new float[0];
    }

    @Override
    public void refreshView() {
        //获取历史温度数据
        tempsData = activity.getHistoryTemperatureFragment().getAllData();
        List<Entry> settingTem = new ArrayList<>();
        List<Entry> inTem = new ArrayList<>();
        List<Entry> outTem = new ArrayList<>();

        if (tempsData != null) {
            for (int i = 0; i < tempsData.size(); i++) {
                // Each value goes through toString and Float.parseFloat, so text that is not a
                // number throws NumberFormatException. x is the index i: the third record becomes
                // x = 2 in every series.
                Entry s = new Entry(i, Float.parseFloat(tempsData.get(i).getSettingTempature().toString()));
                Entry a1 = new Entry(i, Float.parseFloat(tempsData.get(i).getAirreturn().toString()));
                Entry a2 = new Entry(i, Float.parseFloat(tempsData.get(i).getAirsupply().toString()));
                settingTem.add(s);
                inTem.add(a1);
                outTem.add(a2);
            }
            // Only two or more records are drawn. With one, the entries are built but the chart
            // keeps its previous content.
            if (tempsData.size() > 1) {
                initChart(settingTem, inTem, outTem);
                chart.invalidate();
            }

        }

    }


    private void initChart(List<Entry> settingTem, List<Entry> inTem, List<Entry> outTem) {
        // Builds one data set per series, each with its own label and a color used for both the
        // line and its value text. Setting the new data on the chart replaces the earlier sets.
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet lineDataSet1 = new LineDataSet(settingTem, getString(R.string.temperature_set));
        lineDataSet1.setColor(getResources().getColor(R.color.temperature_set, null));
        lineDataSet1.setValueTextColor(getResources().getColor(R.color.temperature_set, null));
        lineDataSets.add(lineDataSet1);
        LineDataSet lineDataSet2 = new LineDataSet(inTem, getString(R.string.temperature_in));
        lineDataSet2.setColor(getResources().getColor(R.color.temperature_in, null));
        lineDataSet2.setValueTextColor(getResources().getColor(R.color.temperature_in, null));
        lineDataSets.add(lineDataSet2);
        LineDataSet lineDataSet3 = new LineDataSet(outTem, getString(R.string.temperature_out));
        lineDataSet3.setColor(getResources().getColor(R.color.temperature_out, null));
        lineDataSet3.setValueTextColor(getResources().getColor(R.color.temperature_out, null));
        lineDataSets.add(lineDataSet3);
        LineData lineData = new LineData(lineDataSets);
        chart.setData(lineData);
    }
}

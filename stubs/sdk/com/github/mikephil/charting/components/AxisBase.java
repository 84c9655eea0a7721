// Stand-in for MPAndroidChart 3.x AxisBase: axis settings, labels and limit lines the chart draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    int axisLineColor = Color.GRAY, gridColor = Color.LTGRAY, labelCount = 6;
    boolean drawGridLines = true, limitLinesBehindData;
    float granularity;
    Float axisMinimum, axisMaximum;
    IAxisValueFormatter formatter;
    final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The chart always spreads exactly count labels evenly, as with force. */
    public void setLabelCount(int count, boolean force) {
        // The count is stored without clamping; the library clamps it to 2 through 25 and honours
        // force.
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        formatter = f;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /** Label for a value: the formatter's text, else the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (formatter != null) return formatter.getFormattedValue(value, this);
        // Without a formatter the library picks its decimals from the label spacing, so its labels
        // can differ from this form.
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public float getGranularity() {
        return granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return limitLinesBehindData;
    }
}

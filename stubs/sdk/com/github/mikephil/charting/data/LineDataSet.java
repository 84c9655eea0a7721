// Stand-in for MPAndroidChart 3.x LineDataSet: a line's entries and its drawing settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries;
    private int color = Color.rgb(140, 234, 255), fillColor = color, highLightColor = Color.rgb(255, 187, 115);
    private int valueTextColor = Color.BLACK;
    /**
     * The library's default value text size is 17, not 10.
     */
    private float lineWidth = 2.5f, valueTextSize = 10f;
    private boolean drawCircles = true, drawValues = true, drawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        // The label is dropped, unlike the library, which keeps it for the legend and getLabel.
        entries = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public boolean addEntry(Entry e) {
        return entries.add(e);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /**
     * Here this also colours the circles; in the library circles keep their own colour, set with
     * setCircleColor.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /** The chart draws every line against the left axis. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** The chart joins entries with straight segments in every mode. */
    public void setMode(Mode mode) {
    }
}

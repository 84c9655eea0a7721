// Stand-in for MPAndroidChart 3.x LineData: the chart's line data sets and their x/y bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    public LineData() {
        notifyDataChanged();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at index, or null when there is none. */
    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public void addDataSet(ILineDataSet d) {
        dataSets.add(d);
        notifyDataChanged();
    }

    /** Adds e to the data set at index; does nothing for an index with no data set. */
    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set instanceof LineDataSet) {
            ((LineDataSet) set).addEntry(e);
            notifyDataChanged();
        }
    }

    public void setValueTextColor(int color) {
        for (ILineDataSet set : dataSets) {
            if (set instanceof LineDataSet) ((LineDataSet) set).setValueTextColor(color);
        }
    }

    /** Recomputes the bounds over all entries. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    public int getEntryCount() {
        int n = 0;
        for (ILineDataSet set : dataSets) n += set.getEntryCount();
        return n;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}

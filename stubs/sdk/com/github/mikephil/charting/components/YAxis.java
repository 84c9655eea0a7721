// Stand-in for MPAndroidChart 3.x YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private boolean drawTopLabel = true;

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopLabel = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopLabel;
    }
}

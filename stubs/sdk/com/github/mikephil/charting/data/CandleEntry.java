// Stand-in for MPAndroidChart 3.x CandleEntry: an entry with a high value (y is the high).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    /**
     * Here y is the high; the library's constructor also takes low, open and close.
     */
    public CandleEntry(float x, float high) {
        super(x, high);
    }

    public float getHigh() {
        return getY();
    }
}

// Stand-in for Baidu Location SDK's LocationClientOption: which Android providers LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps = true;

    /** The stand-in does not convert coordinates. */
    public void setCoorType(String type) { }
    /** 1000 ms or more: follow Android's location updates while started. */
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setOpenGps(boolean open) { openGps = open; }
}

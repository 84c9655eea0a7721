// Stand-in for Baidu Location SDK's LocationClientOption: which Android providers LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps = true;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    /** Kept only: the stand-in does not convert coordinates. */
    public void setCoorType(String type) { coorType = type; }
    /** 1000 ms or more: follow Android's location updates while started. */
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setOpenGps(boolean open) { openGps = open; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
}

// Stand-in for Baidu Location SDK's BDLocation: a fix read from Android's LocationManager
// (coordinates as Android gives them).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float direction;

    BDLocation(Location l) {
        if (l == null) return;
        // Any provider other than "gps" counts as a network fix, and type 66, which the Baidu SDK
        // reports for offline fixes, never occurs here.
        locType = "gps".equals(l.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        radius = l.getAccuracy();
        direction = l.getBearing();
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
}

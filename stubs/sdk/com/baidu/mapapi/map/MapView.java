// Stand-in for Baidu Map SDK's MapView: a plain FrameLayout (no tiles) that places the map's markers,
// info window and own position around the centre of the map status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing runs in the background (no tiles, no sensors), so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MapStatus s = map.getMapStatus();
        if (s.target == null) return;
        // Uses a flat scale, the same for latitude and longitude, rather than the Mercator
        // projection of the Baidu map, so points far from the centre drift. At zoom 15 the scale
        // is 256·32768/360, about 23302 px per degree.
        double pixelsPerDegree = 256 * Math.pow(2, s.zoom) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            LatLng p = null;
            int dy = 0;
            if (tag instanceof Marker) {
                p = ((Marker) tag).getPosition();
            } else if (tag instanceof InfoWindow) {
                p = ((InfoWindow) tag).position;
                dy = ((InfoWindow) tag).yOffset;
            } else if (tag instanceof MyLocationData) {
                p = new LatLng(((MyLocationData) tag).latitude, ((MyLocationData) tag).longitude);
            }
            if (p == null) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = (int) ((right - left) / 2 + (p.longitude - s.target.longitude) * pixelsPerDegree) - w / 2;
            int y = (int) ((bottom - top) / 2 - (p.latitude - s.target.latitude) * pixelsPerDegree) - h + dy;
            child.layout(x, y, x + w, y + h);
        }
    }
}

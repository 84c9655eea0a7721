// Stand-in for Baidu Map SDK's BaiduMap: keeps the overlays, info window, own position and status it
// is given, shows markers and windows as child views of the MapView and calls the app's listeners.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 15);
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfig;
    private MyLocationData myLocationData;
    private View myLocationView, infoWindowView;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
        setMapType(MAP_TYPE_NORMAL);
    }

    public void setMapType(int type) {
        // Only the background colour changes, and no tiles or satellite imagery are drawn, unlike
        // on the Baidu map.
        view.setBackgroundColor(type == MAP_TYPE_NONE ? Color.WHITE : type == MAP_TYPE_SATELLITE ? 0xFF4A5A3A : 0xFFF2EFE9);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showMyLocation();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        myLocationConfig = config;
        showMyLocation();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        showMyLocation();
    }

    private void showMyLocation() {
        view.removeView(myLocationView);
        myLocationView = null;
        if (!myLocationEnabled || myLocationData == null) return;
        ImageView iv = new ImageView(view.getContext());
        if (myLocationConfig != null && myLocationConfig.customMarker != null) {
            iv.setImageBitmap(myLocationConfig.customMarker.getBitmap());
            if (myLocationConfig.enableDirection) iv.setRotation(myLocationData.direction);
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFF3385FF);
            dot.setSize(24, 24);
            iv.setImageDrawable(dot);
        }
        myLocationView = add(iv, myLocationData);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status);
        view.requestLayout();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps straight to the new status with no animation, unlike the Baidu SDK, which animates
        // the move.
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        // Only markers get a view, so any other overlay stays in the list but is never drawn.
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView iv = new ImageView(view.getContext());
            if (marker.icon != null) iv.setImageBitmap(marker.icon.getBitmap());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's boolean result is ignored here.
                    if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
                }
            });
            add(iv, marker);
        }
        return overlay;
    }

    /** Removes all overlays and the info window; the own position stays. */
    public void clear() {
        overlays.clear();
        view.removeAllViews();
        infoWindowView = null;
        showMyLocation();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        View v = window.view;
        if (v == null) {
            ImageView iv = new ImageView(view.getContext());
            iv.setImageBitmap(window.bitmap.getBitmap());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View x) {
                    if (window.listener != null) window.listener.onInfoWindowClick();
                }
            });
            v = iv;
        }
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        infoWindowView = add(v, window);
    }

    public void hideInfoWindow() {
        view.removeView(infoWindowView);
        infoWindowView = null;
    }

    private View add(View v, Object anchor) {
        v.setTag(anchor);
        view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}

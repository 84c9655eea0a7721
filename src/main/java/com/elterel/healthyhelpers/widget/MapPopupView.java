/*
 * Inflates a map-point popup layout into this LinearLayout and wires its check-in text to a
 * listener. initPopupInfo stores the MapPointModel and shows its name; a click on the check-in
 * view then hands that stored model to the MapPopupListener. setPopupListener must be called
 * before any click, since the click handler calls the listener without a check.
 */
package com.elterel.healthyhelpers.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.bean.MapPointModel;

@SuppressLint("NewApi")
public class MapPopupView extends LinearLayout {
    private MapPopupListener popupListener;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvLonAndLat;
    private TextView tvCheckin;
    private MapPointModel mMapPoint;

    public void setPopupListener(MapPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public MapPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children are added to this view and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.map_popup_item, this, true);

        tvName=(TextView)findViewById(R.id.loca_popup_name);
        tvAddress=(TextView)findViewById(R.id.loca_popup_address);
        tvLonAndLat=(TextView)findViewById(R.id.loca_popup_coordinate);
        tvCheckin=(TextView)findViewById(R.id.loca_popup_checkin);

        //打卡开始运动
        tvCheckin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the point last given to initPopupInfo, or null if none has been given yet.
               popupListener.setCheckinListener(mMapPoint);
            }
        });
    }

    public MapPopupView(Context context, AttributeSet attrs) {
        // The shorter constructors chain to the three-argument one, so the layout is inflated and
        // the click wired on every construction path.
        this(context, attrs, 0);
    }

    public MapPopupView(Context context) {
        this(context, null);
    }

    public void initPopupInfo(MapPointModel mapPoint){
        mMapPoint=mapPoint;
        // Only the name is filled; the address and coordinate views keep whatever text the layout
        // gives them.
        tvName.setText(StringUtil.getDisplayText(mapPoint.getName()));
    }

    public interface MapPopupListener {
        void setCheckinListener(MapPointModel mapPoint);
    }
}

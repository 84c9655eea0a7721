/*
 * A chart marker view that, when a point is highlighted, shows the point's value with a Celsius or
 * Fahrenheit unit label and the point's time. With no start time set, an entry's x is read as
 * seconds into a day. After setInitTime, x is read as seconds added to that start time. Candle
 * entries show their high value, and other entries show their y value.
 */
package com.brirodex.listener.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.brirodex.listener.R;
import com.brirodex.listener.entity.Config;
import com.brirodex.listener.util.UtcUtils;

import java.text.DecimalFormat;

/**
 * 温度悬浮框
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {
    /**
     * -1 marks "no start time", which selects the history format in refreshContent.
     */
    private long mInitTime = -1;
    private Context mContext;
    private TextView mMarkerTvContent;
    private TextView mMarkerTvTime;
    private String mUnit;
    /**
     * Loaded once in the constructor, but its unit setting is read again on every refresh.
     */
    private Config mConfig;

    /**
     * Always two decimals with no forced integer digit, so 36.5 shows "36.50" and 0.5 shows ".50".
     */
    private static DecimalFormat sDecimalFormat = new DecimalFormat("#.00");

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        mMarkerTvContent = findViewById(R.id.marker_content);
        mMarkerTvTime = findViewById(R.id.marker_time);
        mConfig = Config.getConfig(context);
    }

    public void setInitTime(long initTime) {
        mInitTime = initTime;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The unit is picked again on every highlight, so a change to the unit setting shows on
        // the next refresh.
        if (mConfig.isDefaultUnit()) {
            mUnit = mContext.getString(R.string.str_c);
        } else {
            mUnit = mContext.getString(R.string.str_f);
        }
        if (mInitTime == -1) {
            setHistoryMarker(e);
        } else {
            setHomeMarker(e, mInitTime);
        }
        // Called after the text is set, so the base class measures and lays out the view with the
        // new content.
        super.refreshContent(e, highlight);
    }

    private void setHomeMarker(Entry e, long initTime) {
        if (e instanceof CandleEntry) {
            CandleEntry entry = (CandleEntry) e;
            // Rounds the high to zero decimals with thousands grouping, so 1234.6 shows "1,235".
            mMarkerTvContent.setText(Utils.formatNumber(entry.getHigh(), 0, true) + mUnit);
            mMarkerTvTime.setText(UtcUtils.getUtcOfString(initTime, e.getX()));
        } else {
            mMarkerTvContent.setText(sDecimalFormat.format(e.getY()) + mUnit);
            mMarkerTvTime.setText(UtcUtils.getUtcOfString(initTime, e.getX()));
        }
    }

    private void setHistoryMarker(Entry e) {
        if (e instanceof CandleEntry) {
            CandleEntry entry = (CandleEntry) e;
            mMarkerTvContent.setText(Utils.formatNumber(entry.getHigh(), 0, true) + mUnit);
            mMarkerTvTime.setText(UtcUtils.getUtcOfString(e.getX()));
        } else {
            mMarkerTvContent.setText(sDecimalFormat.format(e.getY()) + mUnit);
            mMarkerTvTime.setText(UtcUtils.getUtcOfString(e.getX()));
        }
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centered
        // above the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

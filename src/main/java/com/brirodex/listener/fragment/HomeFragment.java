/*
 * Shows thermometer readings on two pages in a ViewSwitcher: a live line chart fed by EventBus
 * events from a Bluetooth thermometer, and a record page where a calendar day loads stored
 * readings from the DAO on a background task. Draggable minimum and maximum markers next to a
 * scale set the alarm limits, which are saved to Config and drawn as limit lines on the live
 * chart. mConfig, mTemperatures, the start time mInitUtc and the last limit values are shared by
 * the event handlers, the touch handler and the chart helpers. onCreateView binds the views,
 * registers with EventBus and then initializes; onDestroyView unregisters.
 */
package com.brirodex.listener.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.brirodex.listener.R;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.entity.Config;
import com.brirodex.listener.event.TemperatureEvent;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.service.ThermometerService;
import com.brirodex.listener.util.BluetoothUtils;
import com.brirodex.listener.util.ChartUtils;
import com.brirodex.listener.util.DatabaseUtils;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.FloatUtils;
import com.brirodex.listener.util.ToastUtils;
import com.brirodex.listener.util.UtcUtils;
import com.brirodex.listener.widget.ChartMarkerView;
import com.brirodex.listener.widget.RecordDecorator;
import com.brirodex.listener.widget.ScaleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose page constants double as ViewSwitcher child indexes and chart selectors. It is
 * built through a constructor with arguments, so the lint check that asks fragments for a default
 * constructor is suppressed here.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Selector values passed to showView, clearChart, initChart and setViewToDefault: 0 means the
     * live chart mCurChart and switcher child 0, and 1 means the record chart mRecChart and
     * switcher child 1.
     */
    private static final int CHART_CURRENT = 0;
    private static final int CHART_RECORD = 1;

    /**
     * Cached settings read on almost every update; onTouch reloads it after saving a limit, so
     * later reads see the new value.
     */
    private Config mConfig;

    // View ID
    TextView mOption;
    /**
     * Record-page calendar; its listeners load a day's data and mark the days that have records.
     */
    MaterialCalendarView mRecCalendar;

    /**
     * Live chart; its x values are offsets from mInitUtc, as computed in updateChart.
     */
    LineChart mCurChart;
    TextView mCurMode;

    /**
     * Holds the two pages; showView switches children by page constant.
     */
    ViewSwitcher mSwitcher;

    /**
     * Scale beside the min/max markers; its layout listener is registered in initThermometer.
     */
    ScaleView mTmScale;
    LineChart mRecChart;
    private TextView mTmMinimum;
    private TextView mTmMaximum;
    private TextView mTmResult;
    private TextView mTmUnit;

    private boolean isDefaultMode;
    private boolean isDefaultUnit;
    /**
     * Chooses the record data source: false queries the local DAO, true takes the cloud path.
     * showView sets it, the date and month listeners read it, and clearChart uses it to pick the
     * empty-chart text.
     */
    private boolean isCloudShow;
    private boolean isSoundAlarm;

    /**
     * Live samples for the current session, appended by updateChart. refreshChart sorts it by utc,
     * and onThermometerEvent compares new samples against its last element to drop ones that are
     * not newer.
     */
    private List<Temperature> mTemperatures;

    /**
     * Marker geometry in pixels: mScaleTop is the y of 45.0 degrees, and mScalePer is the pixels
     * per 0.1 degree, as both setTemperature and onTouch use them. mScaleBottom bounds how low the
     * minimum marker may go.
     */
    private int mScaleTop;
    private int mScaleBottom;
    private float mScalePer;
    /**
     * Celsius value computed while a marker is dragged; ACTION_UP saves it as the low or high
     * limit.
     */
    private float mTempResult;

    /**
     * Raw screen y of the previous touch event, so each ACTION_MOVE applies only the movement
     * since the last event.
     */
    private int mLastY;

    /**
     * Celsius limits last drawn by updateChartLimit. While one marker is dragged, onTouch passes
     * the other value back unchanged.
     */
    private float mLimitLineMax;
    private float mLimitLineMin;

    /**
     * Calendar size captured by the layout listener in initCalendar.
     */
    private int mCalendarHeight;
    private int mCalendarWidth;

    /**
     * Makes mGlobalLayoutListener remove itself on the first layout pass only.
     */
    private boolean isObserver = false;

    /**
     * Hands the DAO and the session start time to the base class, which supplies mTemperatureDao
     * and mInitUtc.
     */
    public HomeFragment(TemperatureDao dao, long utc) {
        super(dao, utc);
    }

    /**
     * Clears the record chart first, so an empty or failed query does not leave the previous day's
     * curve, then queries the tapped day by its millisecond time: locally on the thread pool, or
     * through the cloud path.
     */
    private OnDateSelectedListener mDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            clearChart(CHART_RECORD);

            Calendar calendar = date.getCalendar();
            if (isCloudShow) {
                queryCloudDatabase(calendar.getTimeInMillis());
            } else {
                new QueryDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, calendar.getTimeInMillis());
            }
        }
    };

    /**
     * Labels live-chart x values relative to mInitUtc, because updateChart stores each sample's x
     * as its utc difference from that start time.
     */
    private IAxisValueFormatter mCurXAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return UtcUtils.getUtcOfString(mInitUtc, value);
        }
    };

    /**
     * Labels record-chart x values with the single-argument UtcUtils conversion, with no
     * start-time offset.
     */
    private IAxisValueFormatter mRecXAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return UtcUtils.getUtcOfString(value);
        }
    };

    /**
     * One-shot listener: on the first global layout it flags isObserver and unregisters, so later
     * layout passes do not reach it.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isObserver) {
                isObserver = true;
                mTmScale.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * In local mode, reruns CalendarTask for the new month to mark the days that have stored
     * readings; in cloud mode it does nothing.
     */
    private OnMonthChangedListener mMonthChangedListener = new OnMonthChangedListener() {
        @Override
        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
            Log.e(TAG, "onMonthChanged");
            if (!isCloudShow)
                new CalendarTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, date);
        }
    };

    /**
     * Order matters: EventBus registration comes before initialization so that events can reach
     * the views bound just above, and initialize must run before setViewToDefault, which reads the
     * list and config it creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mOption = (TextView) view.findViewById(R.id.Option);
        mRecCalendar = (MaterialCalendarView) view.findViewById(R.id.RecCalendar);

        mCurChart = (LineChart) view.findViewById(R.id.lineChart);
        mCurMode = (TextView) view.findViewById(R.id.CurMode);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        mTmScale = (ScaleView) view.findViewById(R.id.ScaleView);
        mRecChart = (LineChart) view.findViewById(R.id.RecChart);
        mTmMinimum = (TextView) view.findViewById(R.id.thermometer_minimum);
        mTmMaximum = (TextView) view.findViewById(R.id.thermometer_maximum);
        mTmResult = (TextView) view.findViewById(R.id.thermometer_result);
        mTmUnit = (TextView) view.findViewById(R.id.thermometer_unit);

        EventBus.getDefault().register(this);

        initialize();
        initThermometer();
        initCalendar();
        setViewToDefault(CHART_CURRENT);

        return view;
    }

    /**
     * Creates the sample list and loads config, then opens the live page in local mode with no
     * switch animation.
     */
    private void initialize() {
        mTemperatures = new ArrayList<>();

        mConfig = Config.getConfig(mActivity);
        isDefaultMode = mConfig.isDefaultMode();
        isDefaultUnit = mConfig.isDefaultUnit();

        isCloudShow = false;
        isSoundAlarm = true;

        mOption.setVisibility(View.VISIBLE);
        showView(CHART_CURRENT, 0, false);
    }

    /**
     * Always clears the live chart and its samples, whatever type is passed. For CHART_CURRENT it
     * stops sounds 0 and 1. For CHART_RECORD it stops sound 0 and either plays or stops sound 1,
     * depending on the alarm-on-connect setting. The mode label is then hidden in default mode and
     * shown otherwise.
     */
    private void setViewToDefault(int type) {
        clearChart(CHART_CURRENT);
        mTemperatures.clear();
        switch (type) {
            case CHART_CURRENT:
                stopSound(0);
                stopSound(1);
                break;
            case CHART_RECORD:
                stopSound(0);
                if (!mConfig.isAlarmConnect()) {
                    stopSound(1);
                } else {
                    playSound(1);
                }
                break;
        }
        if (mConfig.isDefaultMode()) {
            mCurMode.setVisibility(View.INVISIBLE);
        } else {
            mCurMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing anim false removes the in and out animations, so the switch is instant. For the
     * record page, subPage 0 selects local data and labels the option as cloud, and subPage 1
     * selects cloud and labels it as local; the label names the other source. The child is changed
     * only when it differs from the current one.
     */
    private void showView(int pageId, int subPage, boolean anim) {
        if (!anim) {
            mSwitcher.setInAnimation(null);
            mSwitcher.setOutAnimation(null);
        }
        switch (pageId) {
            case CHART_CURRENT:
                isCloudShow = false;
                break;
            case CHART_RECORD:
                switch (subPage) {
                    case 0:
                        isCloudShow = false;
                        mOption.setText(R.string.str_home_cloud);
                        break;
                    case 1:
                        isCloudShow = true;
                        mOption.setText(R.string.str_home_local);
                        break;
                }
                break;
        }
        if (pageId != mSwitcher.getDisplayedChild())
            mSwitcher.setDisplayedChild(pageId);
    }

    /**
     * Hooks the scale's layout pass through the shared one-shot listener.
     */
    private void initThermometer() {
        ViewTreeObserver tScale = mTmScale.getViewTreeObserver();
        tScale.addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Clamps to 25–45 degrees and maps the value to a marker top: y = mScaleTop + (45 −
     * t)·10·mScalePer − height/2. For example, t = 37.0, mScaleTop = 100, mScalePer = 2 and height
     * 40 give 100 + 80·2 − 20 = 240, which centers the marker on the tick. The label still shows
     * the unclamped value. The result view gets only its text and is never moved.
     */
    private void setTemperature(View view, float temp) {
        float t = temp;
        if (t <= 25.0f)
            t = 25.0f;
        if (t >= 45.0f)
            t = 45.0f;
        float temperature = FloatUtils.floatToInT(FloatUtils.add(mScaleTop, FloatUtils.multiply(FloatUtils.multiply(FloatUtils.subtract(45.0f, t), 10.0f), mScalePer)));
        temperature = FloatUtils.subtract(temperature, FloatUtils.divide(mTmMaximum.getHeight(), 2.0f));
        int y = FloatUtils.floatToInT(temperature);
        int id = view.getId();
        if (id == R.id.thermometer_minimum) {
            view.setAlpha(0.5f);
            setViewPosition(mTmMinimum, mTmMinimum.getLeft(), y);
            setLabelsValue(view, temp);
        } else if (id == R.id.thermometer_maximum) {
            view.setAlpha(0.5f);
            setViewPosition(mTmMaximum, mTmMaximum.getLeft(), y);
            setLabelsValue(view, temp);
        } else if (id == R.id.thermometer_result) {
            setLabelsValue(view, temp);
        }
    }

    /**
     * Converts to Fahrenheit when the default unit is off, then formats: markers get one decimal
     * with the unit appended, and the result gets two decimals with the unit in its own view.
     * DecimalFormat rounds half-even, so 37.25 becomes "37.2". The result shows "--/--" when the
     * converted value equals one of the two values tested below.
     */
    private void setLabelsValue(View view, float temp) {
        String unit;
        float t = temp;
        if (mConfig.isDefaultUnit()) {
            unit = getString(R.string.str_c);
        } else {
            t = FloatUtils.convertUnitC2F(t);
            unit = getString(R.string.str_f);
        }
        DecimalFormat df = new DecimalFormat(".00");
        DecimalFormat df_t = new DecimalFormat(".0");
        int id = view.getId();
        if (id == R.id.thermometer_minimum) {
            mTmMinimum.setText(String.format("%s%s", df_t.format(t), unit));
        } else if (id == R.id.thermometer_maximum) {
            mTmMaximum.setText(String.format("%s%s", df_t.format(t), unit));
        } else if (id == R.id.thermometer_result) {
            String string;
            if (t == -1.0f || t == 30.2f)
                string = "--/--";
            else
                string = df.format(t);
            mTmResult.setText(string);
            mTmUnit.setText(unit);
        }
    }

    /**
     * Keeps the view's current width and height but places it by left and top margins, which
     * assumes the parent is a RelativeLayout.
     */
    private void setViewPosition(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Drag handler for the two limit markers; it returns true so the whole gesture stays with this
     * view. ACTION_DOWN seeds mTempResult with the saved limit, so a tap without movement saves
     * the same value again.
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getRawY();
                mTempResult = view.getId() == R.id.thermometer_minimum ? mConfig.getLimitLow() : mConfig.getLimitHigh();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY;
                int dy = (int) event.getRawY() - mLastY;
                int top = view.getTop();
                // The new top is the current top plus the movement since the last event; it is
                // clamped per marker below.
                offsetY = top + dy;
                int id = view.getId();
                if (id == R.id.thermometer_minimum) {
                    mTmMinimum.setAlpha(1.0f);
                    // The minimum marker stays at least 20 scale steps (2.0 degrees) below the
                    // maximum marker, and its center stays above mScaleBottom.
                    int minTop = FloatUtils.floatToInT(FloatUtils.add(mTmMaximum.getTop(), FloatUtils.multiply(mScalePer, 20.0f)));
                    int minBottom = FloatUtils.floatToInT(FloatUtils.subtract(mScaleBottom, FloatUtils.divide(mTmMinimum.getHeight(), 2.0f)));
                    if (offsetY <= minTop) {
                        offsetY = minTop;
                    } else if (offsetY >= minBottom) {
                        offsetY = minBottom;
                    }
                    float top_s = FloatUtils.add(offsetY, FloatUtils.divide(mTmMinimum.getHeight(), 2.0f));
                    // Turns the marker's center back into a temperature. For example, top 230 and
                    // height 40 give a center of 250; with mScaleTop 100 and mScalePer 2 that is
                    // (250 − 100) / 2 = 75 steps, so 45 − 7.5 = 37.5 degrees.
                    int temp_f = FloatUtils.floatToInT(FloatUtils.divide(FloatUtils.subtract(top_s, mScaleTop), mScalePer));
                    mTempResult = FloatUtils.subtract(45.0f, FloatUtils.multiply(temp_f, 0.1f));
                    setViewPosition(view, view.getLeft(), offsetY);
                    setLabelsValue(mTmMinimum, mTempResult);
                    updateChartLimit(mLimitLineMax, mTempResult);
                } else if (id == R.id.thermometer_maximum) {
                    mTmMaximum.setAlpha(1.0f);
                    // The maximum marker's center cannot go above mScaleTop (45 degrees), and the
                    // marker stays 2.0 degrees above the minimum marker.
                    int maxTop = mScaleTop - mTmMaximum.getHeight() / 2;
                    int maxBottom = FloatUtils.floatToInT(FloatUtils.subtract(mTmMinimum.getTop(), FloatUtils.multiply(mScalePer, 20.0f)));
                    if (offsetY <= maxTop) {
                        offsetY = maxTop;
                    } else if (offsetY >= maxBottom) {
                        offsetY = maxBottom;
                    }
                    float top_s = FloatUtils.add(FloatUtils.divide(mTmMaximum.getHeight(), 2.0f), offsetY);
                    int temp_f = FloatUtils.floatToInT(FloatUtils.divide(FloatUtils.subtract(top_s, mScaleTop), mScalePer));
                    mTempResult = FloatUtils.subtract(45.0f, FloatUtils.multiply(temp_f, 0.1f));
                    setViewPosition(view, view.getLeft(), offsetY);
                    setLabelsValue(mTmMaximum, mTempResult);
                    updateChartLimit(mTempResult, mLimitLineMin);
                }
                // Resetting the reference y after every move keeps dy incremental rather than
                // measured from the first touch.
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(0.5f);
                int rs = view.getId();
                if (rs == R.id.thermometer_minimum) {
                    // Stores the limit in Celsius, then reloads mConfig so getLimitLow and
                    // getLimitHigh return the new value.
                    Config.saveConfig(mActivity, "KEY_LIMIT_LOW", mTempResult);
                } else if (rs == R.id.thermometer_maximum) {
                    Config.saveConfig(mActivity, "KEY_LIMIT_HIGH", mTempResult);
                }
                mConfig = Config.getConfig(mActivity);
                break;
        }
        return true;
    }

    /**
     * Shared chart setup for both charts, followed by type-specific settings. The live chart has
     * no grid, uses x labels relative to mInitUtc and gives the marker the start time. The record
     * chart animates, shows at most 24·60·60 = 86400 x units with horizontal scaling, and draws x
     * grid lines.
     */
    private void initChart(int type, LineData data) {
        LineChart chart = null;
        switch (type) {
            case CHART_CURRENT:
                chart = mCurChart;
                break;
            case CHART_RECORD:
                chart = mRecChart;
                break;
        }
        if (chart != null) {
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setDrawGridBackground(false);
            chart.setPinchZoom(false);
            chart.getLegend().setEnabled(false);
            chart.setNoDataText(getString(R.string.str_device_connected));
            chart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            chart.getAxisRight().setEnabled(false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setTextSize(8f);
            xAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            xAxis.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            xAxis.setGranularity(1f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setTextSize(8f);
            yAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            yAxis.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            yAxis.setDrawLimitLinesBehindData(false);
            yAxis.setDrawTopYLabelEntry(true);
            yAxis.setValueFormatter(yAxisValueFormatter);
            yAxis.setLabelCount(5, true);
            ChartMarkerView markerView = new ChartMarkerView(mActivity, R.layout.item_chart_marker);
            switch (type) {
                case CHART_CURRENT:
                    chart.setNoDataText(getString(R.string.str_home_no_connected));
                    xAxis.setDrawGridLines(false);
                    xAxis.setValueFormatter(mCurXAxisFormatter);
                    yAxis.setDrawGridLines(false);
                    markerView.setInitTime(mInitUtc);
                    break;
                case CHART_RECORD:
                    chart.animateX(500);
                    chart.setVisibleXRangeMaximum(24 * 60 * 60);
                    chart.setVisibleXRangeMinimum(1);
                    chart.setNoDataText(getString(R.string.str_home_no_data_local));
                    chart.setScaleXEnabled(true);
                    chart.setGridBackgroundColor(Color.BLACK);
                    xAxis.setDrawGridLines(true);
                    xAxis.setValueFormatter(mRecXAxisFormatter);
                    break;
            }
            markerView.setChartView(chart);
            chart.setMarker(markerView);
            xAxis.setEnabled(true);
            yAxis.setEnabled(true);
            // Null data is replaced by an empty LineData, so the chart always has data afterwards;
            // updateChart depends on this after it calls initChart.
            if (data != null) {
                chart.setData(data);
            } else {
                chart.setData(new LineData());
            }
            // The y range is fixed at 25–45 °C, or its Fahrenheit conversion, which matches the
            // clamping in updateChart and setTemperature.
            if (mConfig.isDefaultUnit()) {
                chart.getAxisLeft().setAxisMaximum(45.0f);
                chart.getAxisLeft().setAxisMinimum(25.0f);
            } else {
                chart.getAxisLeft().setAxisMaximum(FloatUtils.convertUnitC2F(45.0f));
                chart.getAxisLeft().setAxisMinimum(FloatUtils.convertUnitC2F(25.0f));
            }
            // Runs after setData because updateChartLimit does nothing while mCurChart has no
            // data. The lines always go to mCurChart, whichever chart is being set up.
            updateChartLimit(mConfig.getLimitHigh(), mConfig.getLimitLow());
        }
    }

    /**
     * Reads the unit at draw time, so a changed setting shows on the next redraw; 37.5 renders as
     * "37.5℃".
     */
    IAxisValueFormatter yAxisValueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mConfig.isDefaultUnit() ? String.valueOf(value) + "℃" : String.valueOf(value) + "℉";
        }
    };

    /**
     * Empties the chosen chart and sets its placeholder text. Afterwards the chart has no data,
     * which makes updateChart call initChart again on the next sample. For the record chart the
     * text depends on isCloudShow, so that flag must be set before the call.
     */
    private void clearChart(int type) {
        String str = "";
        LineChart chart = null;
        switch (type) {
            case CHART_CURRENT:
                chart = mCurChart;
                str = getString(R.string.str_home_no_connected);
                break;
            case CHART_RECORD:
                chart = mRecChart;
                if (!isCloudShow)
                    str = getString(R.string.str_home_no_data_local);
                else
                    str = getString(R.string.str_home_no_data_cloud);
                break;
        }
        if (chart != null) {
            chart.clear();
            chart.setNoDataText(str);
            chart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        }
    }

    /**
     * Rebuilds the whole live chart from mTemperatures, sorted by ascending utc. The comparator
     * returns 1, 0 or −1 rather than subtracting the longs, so large differences cannot overflow
     * an int. It does nothing when the list is empty.
     */
    private void refreshChart() {
        Log.e(TAG, "refreshChart 1");
        Log.e(TAG, "Size:" + (mTemperatures.size() <= 0));
        if (mTemperatures != null && mTemperatures.size() > 0) {
            Log.e(TAG, "refreshChart 2");
            clearChart(CHART_CURRENT);
            Collections.sort(mTemperatures, new Comparator<Temperature>() {
                @Override
                public int compare(Temperature o1, Temperature o2) {
                    return o1.getUtc() > o2.getUtc() ? 1 : (o1.getUtc() == o2.getUtc() ? 0 : -1);
                }
            });
            initChart(CHART_CURRENT, ChartUtils.ListToLineData(mActivity, mConfig, mTemperatures, mInitUtc));
        }
    }

    /**
     * Appends one sample: it records it, clamps it to 25–45 °C, converts it to the display unit,
     * and sets x to its difference from mInitUtc in the units getUtcDifference returns.
     */
    private void updateChart(Temperature temp) {
        if (mCurChart != null) {
            mTemperatures.add(temp);
            float temperature = temp.getTemperature();
            long utc = temp.getUtc();
            if (temperature >= 45.0f)
                temperature = 45.0f;
            if (temperature <= 25.0f)
                temperature = 25.0f;
            if (!mConfig.isDefaultUnit()) {
                temperature = FloatUtils.convertUnitC2F(temperature);
            }
            if (mCurChart.getLineData() == null) {
                initChart(CHART_CURRENT, null);
            }
            float xCurrent = UtcUtils.getUtcDifference(utc, mInitUtc);
            LineData data = mCurChart.getData();
            ILineDataSet set = data.getDataSetByIndex(data.getDataSetCount() - 1);
            if (set == null) {
                set = ChartUtils.sCreateLineDataSet(mActivity);
                data.addDataSet(set);
            } else {
                // xPrevious is the maximum x over all data sets, so samples are expected in
                // increasing time order.
                float xPrevious = data.getXMax();
                // start a new line segment when the gap to the previous sample is too long
                long timeout = mConfig.isDefaultMode() ? 60 : 300;
                // For example, in default mode with a timeout of 60, a previous x of 120 and a new
                // x of 200 give a gap of 80, so the point starts a new data set and no line
                // bridges the gap.
                if (xCurrent - xPrevious > timeout)
                    data.addDataSet(ChartUtils.sCreateLineDataSet(mActivity));
            }
            data.addEntry(new Entry(xCurrent, temperature), data.getDataSetCount() - 1);
            // The data and the chart are notified before the visible range is set and the view is
            // moved, so both use the recomputed x bounds; the window then shows the latest 30·60 =
            // 1800 x units.
            data.notifyDataChanged();
            mCurChart.notifyDataSetChanged();
            mCurChart.setVisibleXRangeMaximum(30 * 60);
            mCurChart.moveViewToX(data.getXMax());
            mCurChart.invalidate();
        }
    }

    /**
     * Takes Celsius limits and draws them in the display unit. Old lines are removed first, so
     * repeated drag moves do not stack lines. The maximum is labelled at the bottom right in the
     * primary color, and the minimum at the top left in the dark color. The Celsius values are
     * remembered only when the chart has data.
     */
    private void updateChartLimit(float max, float min) {
        if (mCurChart != null && mCurChart.getLineData() != null) {
            DecimalFormat df = new DecimalFormat(".0");
            YAxis yAxis = mCurChart.getAxisLeft();
            yAxis.removeAllLimitLines();
            mCurChart.invalidate();
            String str_unit;
            float mMax;
            float mMin;
            if (mConfig.isDefaultUnit()) {
                str_unit = getString(R.string.str_c);
                mMax = max;
                mMin = min;
            } else {
                str_unit = getString(R.string.str_f);
                mMax = FloatUtils.convertUnitC2F(max);
                mMin = FloatUtils.convertUnitC2F(min);
            }
            LimitLine limitLineMax = new LimitLine(mMax, df.format(mMax) + str_unit);
            limitLineMax.setTextSize(8f);
            limitLineMax.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            limitLineMax.setLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            limitLineMax.setLineWidth(0.5f);
            limitLineMax.enableDashedLine(10f, 5f, 0f);
            limitLineMax.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            LimitLine limitLineMin = new LimitLine(mMin, df.format(mMin) + str_unit);
            limitLineMin.setTextSize(8f);
            limitLineMin.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            limitLineMin.setLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            limitLineMin.setLineWidth(0.5f);
            limitLineMin.enableDashedLine(10f, 5f, 0f);
            limitLineMin.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            yAxis.addLimitLine(limitLineMax);
            yAxis.addLimitLine(limitLineMin);

            mLimitLineMax = max;
            mLimitLineMin = min;
        }
    }

    /**
     * The layout listener records the calendar's size once and then removes itself. The calendar
     * opens on today, gets the date and month listeners, and is limited to a fixed earliest day
     * and a latest day built from today's fields.
     */
    private void initCalendar() {
        mRecCalendar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                mCalendarHeight = mRecCalendar.getHeight();
                mCalendarWidth = mRecCalendar.getWidth();
                mRecCalendar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mRecCalendar.setTileHeightDp(mCalendarHeight);
        mRecCalendar.setTileWidthDp(mCalendarWidth);
        mRecCalendar.setSelectionColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
        mRecCalendar.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
        mRecCalendar.setArrowColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));

        mRecCalendar.setSelectedDate(Calendar.getInstance().getTime());

        mRecCalendar.setOnDateChangedListener(mDateSelectedListener);
        mRecCalendar.setOnMonthChangedListener(mMonthChangedListener);

        CalendarDay min = CalendarDay.from(2017, 5, 1);
        CalendarDay today = CalendarDay.today();
        mRecCalendar.state().edit().setMinimumDate(min).setMaximumDate(
                CalendarDay.from(today.getYear(), today.getMonth() + 1, today.getDay())
        ).commit();
    }

    /**
     * Loads one day of local readings. A progress dialog blocks input while it runs, the database
     * query and the LineData build happen off the UI thread, and the result is applied to the
     * record chart. Its mTemperatures is its own list, separate from the fragment's live samples.
     */
    private class QueryDatabaseTask extends AsyncTask<Long, Integer, Boolean> {
        private MaterialDialog mDialog;
        private List<Temperature> mTemperatures;
        private LineData mData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = DialogUtils.getBuilder(mActivity)
                    .progress(true, 0)
                    .content(R.string.str_home_querying)
                    .cancelable(false)
                    .autoDismiss(false)
                    .build();
            mDialog.show();
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            boolean hasData = false;
            mTemperatures = DatabaseUtils.sQueryTemperaturesOneDay(mTemperatureDao, params[0]);
            // mData is built only when rows exist; otherwise it stays null, and onPostExecute does
            // not use it because the result is false.
            if (mTemperatures.size() > 0) {
                mData = ChartUtils.sTemperatureListToLineData(mActivity, mTemperatures, mConfig.isDefaultUnit());
            }
            if (mTemperatures.size() > 0)
                hasData = true;
            return hasData;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Results are applied only while the dialog is still showing. The dialog then becomes
            // cancelable and closes on its own after 1.5 s, so the completion message can be read.
            if (mDialog != null && mDialog.isShowing()) {
                if (aBoolean) {
                    mDialog.setContent(R.string.str_home_query_complete_true);
                    initChart(CHART_RECORD, mData);
                } else {
                    mDialog.setContent(R.string.str_home_query_complete_false);
                    clearChart(CHART_RECORD);
                }
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            mDialog.dismiss();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Marks the days of a month that have stored readings. For day indexes 0 to 31 it queries the
     * DAO once per day (32 queries for each month change) and keeps the days that return at least
     * one row. On the UI thread, the collected days are added to the calendar as a red
     * RecordDecorator.
     */
    private class CalendarTask extends AsyncTask<CalendarDay, Integer, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(CalendarDay... params) {
            List<CalendarDay> days = new ArrayList<>();
            CalendarDay date = params[0];
            for (int i = 0; i < 32; i++) {
                CalendarDay day = CalendarDay.from(date.getYear(), date.getMonth(), i);
                List<Temperature> list = DatabaseUtils.sQueryTemperaturesOneDay(mTemperatureDao, day.getCalendar().getTimeInMillis());
                if (list.size() > 0)
                    days.add(day);
            }
            return days;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            mRecCalendar.addDecorator(new RecordDecorator(Color.RED, calendarDays));
        }
    }

    /**
     * Opens the same querying dialog as QueryDatabaseTask, with cancelable and auto-dismiss turned
     * off.
     */
    private void queryCloudDatabase(long utc) {
        MaterialDialog dialog = DialogUtils.getBuilder(mActivity)
                .progress(true, 0)
                .content(R.string.str_home_querying)
                .cancelable(false)
                .autoDismiss(false)
                .build();
        dialog.show();

    }

    /**
     * Delivered on the main thread because it changes views and charts. Only type 1 events act,
     * and only when default mode is off: result 2 clears the live samples and chart, and result 4
     * charts a reading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemperatureEvent(TemperatureEvent event) {
        int type = event.getType();
        switch (type) {
            case 0:
                if (mConfig.isDefaultMode()) {
                    switch (event.getResult()) {
                        default:
                            break;
                    }
                }
                break;
            case 1:
                if (!mConfig.isDefaultMode()) {
                    switch (event.getResult()) {
                        case 2:
                            mTemperatures.clear();
                            clearChart(CHART_CURRENT);
                            break;
                        case 4:
                            Temperature temperature = event.getTemperature();
                            long t = System.currentTimeMillis();
                            // getUtc is compared with System.currentTimeMillis, so it is read as
                            // milliseconds here. With now = 1,000,000, utc 995,000 gives 5000 and
                            // is accepted, while utc 980,000 gives 20000 and is dropped.
                            if (t - temperature.getUtc() <= 10000L) {
                                mTemperatures.add(temperature);
                                updateChart(temperature);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Handles device events only in default mode. Action 0 with result 0, or action 1, reports a
     * disconnect and resets to the record state. Action 0 with result 2 reports a connection and
     * resets to the live state. Action 6 carries characteristic data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onThermometerEvent(ThermometerEvent event) {
        if (mConfig.isDefaultMode()) {
            switch (event.getAction()) {
                case 0:
                    switch (event.getResult()) {
                        case 0:
                            ToastUtils.showToast(mActivity, R.string.str_home_thermometer_disconnected);
                            setViewToDefault(CHART_RECORD);
                            break;
                        case 2:
                            ToastUtils.showToast(mActivity, R.string.str_home_thermometer_connected);
                            setViewToDefault(CHART_CURRENT);
                            break;
                    }
                    break;
                case 1:
                    ToastUtils.showToast(mActivity, R.string.str_home_thermometer_disconnected);
                    setViewToDefault(CHART_RECORD);
                    break;
                case 4:
                    if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
                        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
                        if (characteristic != null) {
                            if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) {
                            }
                        }
                    }
                    break;
                case 6:
                    BluetoothGattCharacteristic characteristic = event.getCharacteristic();
                    if (characteristic != null) {
                        if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_ONLINE)) {
                            // Online samples are charted, shown in the result label and stored
                            // only if they are strictly newer than the last entry in
                            // mTemperatures. updateChart appends each accepted sample, so that
                            // last entry is the newest one accepted.
                            Temperature temperature = BluetoothUtils.getOnlineTemperature(characteristic);
                            if (temperature != null) {
                                if (mTemperatures.size() > 0) {
                                    if (temperature.getUtc() > (mTemperatures.get(mTemperatures.size() - 1).getUtc())) {
                                        updateChart(temperature);
                                        setTemperature(mTmResult, temperature.getTemperature());
                                        mTemperatureDao.insert(temperature);
                                    } else {
                                        Log.e(TAG, "Time Error");
                                    }
                                } else {
                                    updateChart(temperature);
                                    setTemperature(mTmResult, temperature.getTemperature());
                                    mTemperatureDao.insert(temperature);
                                }
                            }
                        } else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_OFFLINE)) {
                            // Offline samples are only stored in the database and logged; they are
                            // never charted.
                            Temperature temperature = BluetoothUtils.getOfflineTemperature(characteristic);
                            if (temperature != null) {
                                mTemperatureDao.insert(temperature);
                                Log.e(TAG, "Receiver OfflineData:" + temperature.getTemperature() + " " + temperature.getUtc());
                            }
                        } else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) {

                        }
                    }
                    break;
            }
        }
    }

    /**
     * True before the view exists or while the switcher shows child 0, the live page.
     */
    public boolean isDefaultView() {
        return mSwitcher == null || mSwitcher.getDisplayedChild() == 0;
    }

    /**
     * Unregisters to match the registration in onCreateView. EventBus rejects a second
     * registration of the same subscriber, so a recreated view needs this earlier unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

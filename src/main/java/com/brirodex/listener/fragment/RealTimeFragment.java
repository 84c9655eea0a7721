/*
 * Shows live thermometer readings as a number, a scrolling line chart and two draggable limit
 * sliders on a vertical scale. Readings arrive as EventBus events on the main thread. Accepted
 * readings are appended to mTemperatures and to the chart, and each can open a new line segment
 * after a long gap. Dragging a slider turns its pixel position into a temperature, redraws the
 * chart's dashed limit lines and, on release, saves the limit through Config. Temperatures are
 * kept in Celsius throughout and converted to Fahrenheit only for display, based on the unit flag
 * in Config. Connection events reset the chart, the list and any sounds playing.
 */
package com.brirodex.listener.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.brirodex.listener.R;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.entity.Config;
import com.brirodex.listener.event.TemperatureEvent;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.service.ThermometerService;
import com.brirodex.listener.util.BluetoothUtils;
import com.brirodex.listener.util.ByteUtils;
import com.brirodex.listener.util.ChartUtils;
import com.brirodex.listener.util.DatabaseUtils;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.FloatUtils;
import com.brirodex.listener.util.ToastUtils;
import com.brirodex.listener.util.UtcUtils;
import com.brirodex.listener.widget.ChartMarkerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class RealTimeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Selects the live chart in initChart, clearChart and setViewToDefault; in setViewToDefault it
     * marks a reset after a device connects.
     */
    private static final int CHART_CURRENT = 0;
    /**
     * Selects the record chart; in setViewToDefault it marks a reset after a disconnect, which
     * stops only the CHART_CURRENT sound.
     */
    private static final int CHART_RECORD = 1;

    TextView mOption;
    protected LineChart mCurChart;
    TextView mCurMode;

    private TextView mTmMinimum;
    private TextView mTmMaximum;
    private TextView mTmResult;
    private TextView mTmUnit;

    /**
     * Raw screen Y of the previous touch event, so each ACTION_MOVE shifts the slider only by the
     * distance since the last event.
     */
    private int mLastY;
    /**
     * Current upper and lower limit lines, always in Celsius; updateChartLimit converts them when
     * the display unit is Fahrenheit.
     */
    protected float mLimitLineMax;
    protected float mLimitLineMin;
    private int mScaleTop;
    private int mScaleBottom;
    /**
     * Pixels per 0.1 degree on the slider scale; the formulas multiply degree differences by 10
     * before applying it, so the scale spans 25 to 45 degrees over 200 steps.
     */
    private float mScalePer;
    private boolean isObserver = false;

    /**
     * Last temperature computed during a slider drag, or NaN from ACTION_DOWN until the first
     * move.
     */
    private float mTempResult;
    /**
     * Live readings in the order they were accepted; the last element's UTC decides whether a new
     * online reading is newer.
     */
    private List<Temperature> mTemperatures;
    private Config mConfig;
    /**
     * Chooses which no-data message clearChart uses for CHART_RECORD; only showView sets it.
     */
    private boolean isCloudShow;


    /**
     * Hands the DAO and start time to BaseFragment, which holds the fields used here, such as
     * mTemperatureDao and mInitUtc.
     */
    public RealTimeFragment(TemperatureDao dao, long utc) {
        super(dao, utc);
    }

    @Nullable
    @Override
    /**
     * 初始化UI
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before initialize() and setViewToDefault() run, because both of
        // them use mOption, mCurMode and the chart.
        View rootView = inflater.inflate(R.layout.fragment_one_day, container, false);
        mOption = (TextView) rootView.findViewById(R.id.Option);

        mCurChart = (LineChart) rootView.findViewById(R.id.lineChart);
        mCurMode = (TextView) rootView.findViewById(R.id.CurMode);

        mTmMinimum = (TextView) rootView.findViewById(R.id.thermometer_minimum);
        mTmMaximum = (TextView) rootView.findViewById(R.id.thermometer_maximum);
        mTmResult = (TextView) rootView.findViewById(R.id.thermometer_result);
        mTmUnit = (TextView) rootView.findViewById(R.id.thermometer_unit);

        // Registers for TemperatureEvent and ThermometerEvent; onDestroyView unregisters it, so
        // events only arrive while the view exists.
        EventBus.getDefault().register(this);
        initialize();
        setViewToDefault(CHART_CURRENT);
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initialize() {
        mTemperatures = new ArrayList<>();
        // Config is read once here and read again only after a slider is released, so a unit or
        // mode change made elsewhere shows up only after that.
        mConfig = Config.getConfig(mActivity);

        isCloudShow = false;
        mOption.setVisibility(View.VISIBLE);
        showView(CHART_CURRENT, 0, false);
    }

    /**
     * 切换界面初始化(重置)
     *
     * @param flag
     */
    private void setViewToDefault(int flag) {
        // Clearing the chart removes its data, so the next updateChart call runs initChart again
        // and starts a new first segment.
        clearChart(CHART_CURRENT);
        mTemperatures.clear();
        switch (flag) {
            case CHART_CURRENT: //成功连接蓝牙设备
                stopSound(CHART_CURRENT);
                stopSound(CHART_RECORD);
                break;
            case CHART_RECORD: //断开连接蓝牙设备
                stopSound(CHART_CURRENT);
                break;
            default:
                break;
        }
        // INVISIBLE rather than GONE keeps the mode label's space in the layout, so the other
        // views do not shift when the mode changes.
        if (mConfig.isDefaultMode()) {
            mCurMode.setVisibility(View.INVISIBLE);
        } else {
            mCurMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置界面及图表
     *
     * @param page 页面: CurrentPage:0 HistoryPage:1
     * @param flag 数据来源: Local:0 Cloud:1
     */
    private void showView(int page, int flag, boolean isChart) {
        // Only CHART_RECORD updates the option label; for CHART_RECORD the label names the other
        // source, so local shows the cloud text and cloud shows the local text.
        switch (page) {
            case CHART_CURRENT:
                isCloudShow = false;
                break;
            case CHART_RECORD:
                switch (flag) {
                    case 0: //local
                        isCloudShow = false;
                        mOption.setText(R.string.str_home_cloud);
                        break;
                    case 1: //cloud
                        isCloudShow = true;
                        mOption.setText(R.string.str_home_local);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置温度标尺以及滑块位置、结果值
     *
     * @param view
     * @param temp
     */
    private void setTemperature(View view, float temp) {
        // The slider position is clamped to the 25 to 45 degree scale, but the label still gets
        // the unclamped temp.
        float value = temp;
        if (value <= 25.0f) {
            value = 25.0f;
        }
        if (value >= 45.0f) {
            value = 45.0f;
        }
        // 根据结果值计算前温度对应的像素位置
        int top = FloatUtils.floatToInT(FloatUtils.subtract(FloatUtils.floatToInT(FloatUtils.add(mScaleTop, FloatUtils.multiply(FloatUtils.multiply(FloatUtils.subtract(45.0f, value), 10.0f), mScalePer))), FloatUtils.divide(mTmMaximum.getHeight(), 2.0f)));
        switch (view.getId()) {
            case R.id.thermometer_minimum://下限结果及下限滑块
                // Sliders rest at half opacity; onTouch raises them to full while dragging and
                // lowers them again on release.
                view.setAlpha(0.5f);
                setViewPosition(mTmMinimum, mTmMinimum.getLeft(), top);
                setLabelsValue(view, temp);
                break;
            case R.id.thermometer_maximum://上限结果及上限滑块
                view.setAlpha(0.5f);
                setViewPosition(mTmMaximum, mTmMaximum.getLeft(), top);
                setLabelsValue(view, temp);
                break;
            case R.id.thermometer_result://结果
                setLabelsValue(view, temp);
                break;
            default:
                break;
        }
    }

    /**
     * 设置文本值
     *
     * @param view
     * @param value
     */
    private void setLabelsValue(View view, float value) {
        // value arrives in Celsius; in Fahrenheit mode it is converted here, so the min, max and
        // result texts all follow the configured unit.
        String unit = "";
        if (mConfig.isDefaultUnit()) {
            unit = getString(R.string.str_c);
        } else {
            value = FloatUtils.convertUnitC2F(value);
            unit = getString(R.string.str_f);
        }
        // The reading's text is parsed again by setNewResult, so it is written with a dot.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        // Uses the device locale, so the limit labels may show a comma as separator; they are not
        // parsed again.
        DecimalFormat df1 = new DecimalFormat(".0");
        switch (view.getId()) {
            case R.id.thermometer_minimum:
                mTmMinimum.setText(String.format("%s%s", df1.format(value), unit));
                break;
            case R.id.thermometer_maximum:
                mTmMaximum.setText(String.format("%s%s", df1.format(value), unit));
                break;
            case R.id.thermometer_result:
                String result;
                // A value of -1 (sent by onTemperatureEvent for stale or cleared readings) or the
                // one other fixed value shown shows as the placeholder text "--.-" instead of a
                // number.
                if (value == -1.f || value == 30.2f) {
                    mTmResult.setText(result = "--.-");
                } else {
                    // The ".00" pattern gives two decimals, for example 37.456 becomes "37.46".
                    mTmResult.setText(result = df.format(value));
                }
                // setNewResult gets exactly the text shown, including the placeholder.
                setNewResult(result);
                mTmUnit.setText(unit);
                break;
            default:
                break;
        }
    }

    /**
     * Hook that receives the formatted result text; it does nothing here, so a subclass must
     * override it to react to new readings.
     */
    protected void setNewResult(String result) {

    }

    /**
     * 重置View位置
     *
     * @param view
     * @param left
     * @param top
     */
    private void setViewPosition(View view, int left, int top) {
        // Copies the view's current width, height and margins, then sets only the left and top
        // margins, placing the view at an absolute offset inside its RelativeLayout parent.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 触摸监听事件
     *
     * @param v
     * @param event
     * @return
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every action, so the whole gesture is consumed and no other handler
        // sees it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getRawY();
                mTempResult = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // The new top is the view's current top plus the finger's movement since the last
                // event, measured in raw screen coordinates.
                int top = v.getTop() + (int) event.getRawY() - mLastY;
                switch (v.getId()) {
                    case R.id.thermometer_minimum:
                        mTmMinimum.setAlpha(1.0f);
                        // The minimum slider may not rise above the maximum slider's top plus 20
                        // tenths, which keeps the two limits at least 2.0 degrees apart.
                        int topBottom = FloatUtils.floatToInT(FloatUtils.add(mTmMaximum.getTop(), FloatUtils.multiply(mScalePer, 20.0f)));
                        // Lowest allowed top puts the slider's centre on the scale bottom.
                        int bottomBottom = FloatUtils.floatToInT(FloatUtils.subtract(mScaleBottom, FloatUtils.divide(mTmMinimum.getHeight(), 2.0f)));
                        if (top <= topBottom) { // top最小位置在上限滑块下方
                            top = topBottom;
                        } else if (top >= bottomBottom) { // top最大位置为bottom
                            top = bottomBottom;
                        }
                        // This reverses the formula in setTemperature, truncating to whole tenths.
                        // For example, with top 230, a 40 px slider, a scale top of 100 and 2 px
                        // per tenth: (230 + 20 − 100) / 2 = 75 tenths, so 45 − 7.5 = 37.5.
                        mTempResult = FloatUtils.subtract(45.0f, FloatUtils.multiply(FloatUtils.floatToInT(FloatUtils.divide(FloatUtils.subtract(FloatUtils.add(top, FloatUtils.divide(mTmMinimum.getHeight(), 2.0f)), mScaleTop), mScalePer)), 0.1f));
                        setViewPosition(v, v.getLeft(), top);
                        setLabelsValue(mTmMinimum, mTempResult);
                        // The limit lines move live during the drag, with the other limit kept as
                        // it is.
                        updateChartLimit(mLimitLineMax, mTempResult);
                        break;
                    case R.id.thermometer_maximum:
                        mTmMaximum.setAlpha(1.0f);
                        // Highest allowed top puts the maximum slider's centre on the scale top,
                        // which is 45 degrees.
                        int topTop = mScaleTop - mTmMaximum.getHeight() / 2;
                        // The maximum slider must stay at least 20 tenths, which is 2.0 degrees,
                        // above the minimum slider.
                        int bottomTop = FloatUtils.floatToInT(FloatUtils.subtract(mTmMinimum.getTop(), FloatUtils.multiply(mScalePer, 20.0f)));
                        if (top <= topTop) { // top最小位置为top
                            top = topTop;
                        } else if (top >= bottomTop) { // top最大位置为bottom
                            top = bottomTop;
                        }
                        // Same conversion as for the minimum slider: the offset of the slider
                        // centre from the scale top, in whole tenths, is subtracted from 45.
                        mTempResult = FloatUtils.subtract(45.0f, FloatUtils.multiply(FloatUtils.floatToInT(FloatUtils.divide(FloatUtils.subtract(FloatUtils.add(FloatUtils.divide(mTmMaximum.getHeight(), 2.0f), top), mScaleTop), mScalePer)), 0.1f));
                        setViewPosition(v, v.getLeft(), top);
                        setLabelsValue(mTmMaximum, mTempResult);
                        updateChartLimit(mTempResult, mLimitLineMin);
                        break;
                    default:
                        break;
                }
                // Updated only after the move is applied, so the next move is measured from this
                // event.
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the limit sliders are moved, yet any view passed in has its opacity lowered
                // on release.
                v.setAlpha(0.5f);
                switch (v.getId()) {
                    case R.id.thermometer_minimum:
                        // The limit is persisted only on release, in Celsius, using the last value
                        // computed during the drag. If the slider was tapped without moving,
                        // nothing is saved.
                        if (!Float.isNaN(mTempResult)) {
                            Config.saveConfig(mActivity, "KEY_LIMIT_LOW", mTempResult);
                        }
                        break;
                    case R.id.thermometer_maximum:
                        if (!Float.isNaN(mTempResult)) {
                            Config.saveConfig(mActivity, "KEY_LIMIT_HIGH", mTempResult);
                        }
                        break;
                    default:
                        break;
                }
                // Reloads Config so that later calls to isDefaultUnit and isDefaultMode, and reads
                // of the saved limits, see the value just stored.
                mConfig = Config.getConfig(mActivity);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 温度图表初始化
     *
     * @param flag  Current: CHART_CURRENT   Record: CHART_RECORD
     * @param lData LineData
     */
    private void initChart(int flag, LineData lData) {
        // Only CHART_CURRENT selects a chart; for any other flag lChart stays null and the whole
        // set-up below is skipped.
        LineChart lChart = null;
        switch (flag) {
            case CHART_CURRENT:
                lChart = mCurChart;
                break;
            case CHART_RECORD:
                break;
            default:
                break;
        }
        if (lChart != null) {
            lChart.getDescription().setEnabled(false); // 隐藏描述
            // Touch is turned off, so the live chart cannot be panned and the marker cannot be
            // tapped, even though scaling is turned on.
            lChart.setTouchEnabled(false); // 禁用触摸
            lChart.setDragEnabled(false);
            lChart.setScaleEnabled(true); // 使能缩放
            lChart.setDrawGridBackground(true); // 使能网格背景
            lChart.setPinchZoom(false); // X、Y轴不同时缩放
            lChart.getLegend().setEnabled(false);
            lChart.setNoDataText(getString(R.string.str_device_connected));
            lChart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.x_axis_color));
            lChart.getAxisRight().setEnabled(false); // 禁用右边Y轴

            // X轴设置
            XAxis xax = lChart.getXAxis();
            xax.setTextSize(8f); // 文字大小
            xax.setTextColor(ContextCompat.getColor(mActivity, R.color.x_axis_color)); // 文字颜色
            xax.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.x_axis_color));
            xax.setGridColor(ContextCompat.getColor(mActivity, R.color.x_axis_color));
            xax.setDrawGridLines(true);
            // A granularity of 1 keeps X labels at whole units of the x value.
            xax.setGranularity(1f);
            xax.setPosition(XAxis.XAxisPosition.BOTTOM);

            // Y轴设置
            YAxis yax = lChart.getAxisLeft();
            yax.setTextSize(8f); // 文字大小
            yax.setTextColor(ContextCompat.getColor(mActivity, R.color.y_axis_color)); // 文字颜色
            yax.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.y_axis_color)); // 颜色
            yax.setGridColor(ContextCompat.getColor(mActivity, R.color.x_axis_color));
            yax.setDrawGridLines(true);
            yax.setDrawLimitLinesBehindData(false);
            yax.setDrawTopYLabelEntry(true);
            yax.setValueFormatter(yAxisValueFormatter);
            // Five labels evenly spread between the fixed minimum and maximum set below.
            yax.setLabelCount(5, true); // 标签个数

            ChartMarkerView markerView = new ChartMarkerView(mActivity, R.layout.item_chart_marker);
            switch (flag) {
                case CHART_CURRENT:
                    // Replaces the no-data text set earlier in this method for the live chart.
                    lChart.setNoDataText(getString(R.string.str_home_no_connected));
                    xax.setValueFormatter(mCurXAxisFormatter);
                    // The marker gets the same start time that the X formatter uses, so both can
                    // turn the x offsets back into times.
                    markerView.setInitTime(mInitUtc);
                    break;
                case CHART_RECORD:
                    lChart.animateX(500); // 加载动画
                    // A range of 60 × 60 × 24 = 86400 x units, which is one day if x is in
                    // seconds.
                    lChart.setVisibleXRangeMaximum(60 * 60 * 24f); // 最大X轴显示数量
                    lChart.setVisibleXRangeMinimum(1f); // 最小X轴显示数量
                    lChart.setNoDataText(getString(R.string.str_home_no_data_local));
                    lChart.setScaleXEnabled(true);
                    lChart.setGridBackgroundColor(Color.BLACK);
                    xax.setDrawGridLines(true);
                    xax.setValueFormatter(mRecXAxisFormatter);
                    break;
                default:
                    break;
            }
            markerView.setChartView(lChart);
            lChart.setMarker(markerView);
            xax.setEnabled(true); // X轴显示
            yax.setEnabled(true); // Y轴显示

            if (lData != null) {
                // Data must be set before updateChartLimit runs below, because that method does
                // nothing while the chart has no line data.
                lChart.setData(lData);
            } else {
                lChart.setData(new LineData()); // 设置空数据
            }
            // The Y range is fixed to 25 to 45 degrees, or the same range in Fahrenheit, matching
            // the clamp in updateChart, so no point falls off the chart.
            if (mConfig.isDefaultUnit()) {
                lChart.getAxisLeft().setAxisMaximum(45);
                lChart.getAxisLeft().setAxisMinimum(25);
            } else {
                lChart.getAxisLeft().setAxisMaximum(FloatUtils.convertUnitC2F(45));
                lChart.getAxisLeft().setAxisMinimum(FloatUtils.convertUnitC2F(25));
            }
            // Redraws the limit lines from the stored Celsius values, so they survive a reset of
            // the chart.
            updateChartLimit(mLimitLineMax, mLimitLineMin);
        }
    }

    /**
     * 清除温度图表
     *
     * @param flag Current: CHART_CURRENT   Record: CHART_RECORD
     */
    protected void clearChart(int flag) {
        String description = "";
        LineChart lChart = null;
        switch (flag) {
            case CHART_CURRENT:
                lChart = mCurChart;
                // Only CHART_CURRENT clears a real chart; CHART_RECORD chooses a message by
                // isCloudShow but leaves lChart null.
                description = getString(R.string.str_home_no_connected);
                break;
            case CHART_RECORD:
                lChart = null;
                if (!isCloudShow) {
                    description = getString(R.string.str_home_no_data_local);
                } else {
                    description = getString(R.string.str_home_no_data_cloud);
                }
                break;
        }
        if (lChart != null) {
            // clear() drops the chart's data, so getLineData() returns null until initChart sets
            // it again.
            lChart.clear();
            lChart.setNoDataText(description);
            lChart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.x_axis_color));
        }
    }

    private void refreshChart() {
        Log.e(TAG, "refreshChart 1");
        Log.e(TAG, "Size:" + (mTemperatures.size() <= 0));
        if (mTemperatures != null && mTemperatures.size() > 0) {
            Log.e(TAG, "refreshChart 2");
            clearChart(CHART_CURRENT);
            // Sorts by UTC in ascending order, because the chart expects x values to rise; equal
            // UTCs compare as 0 and keep their order.
            Collections.sort(mTemperatures, new Comparator<Temperature>() {
                public int compare(Temperature first, Temperature second) {
                    return first.getUtc() > second.getUtc() ? 1 : first.getUtc() == second.getUtc() ? 0 : -1;
                }
            });
            // Rebuilds the whole live chart from the sorted list, measuring x from mInitUtc.
            LineData lData = ChartUtils.ListToLineData(mActivity, mConfig, mTemperatures, mInitUtc);
            initChart(CHART_CURRENT, lData);
        }
    }

    /**
     * 更新温度实时曲线图表
     *
     * @param temperature 温度对象
     */
    protected void updateChart(Temperature temperature) {
        // Nothing happens, not even adding to the list, until the view has been created.
        if (mCurChart != null) {
            mTemperatures.add(temperature);
            float yValue = temperature.getTemperature();
            long utc = temperature.getUtc();
            // The stored Temperature keeps its raw value; only the plotted y value is clamped to
            // 25 to 45 degrees and then converted to Fahrenheit if needed.
            if (yValue >= 45.0f) {
                yValue = 45.0f;
            }
            if (yValue <= 25.0f) {
                yValue = 25.0f;
            }
            if (!mConfig.isDefaultUnit()) {
                yValue = FloatUtils.convertUnitC2F(yValue);
            }

            // After clearChart or on first use the chart has no data, so it is rebuilt empty with
            // axes, limits and formatters before the point is added.
            if (mCurChart.getLineData() == null) {
                initChart(CHART_CURRENT, null);
            }

            // x is the offset of this reading from mInitUtc, so the first live point sits near 0.
            float xVal = UtcUtils.getUtcDifference(utc, mInitUtc);

            LineData data = mCurChart.getData();
            // With no data sets yet the index is −1, and getDataSetByIndex returns null, so the
            // first set is created.
            ILineDataSet dSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
            if (dSet == null) {
                data.addDataSet(ChartUtils.sCreateLineDataSet(mActivity));
            } else {
                float maxX = data.getXMax();
                long off;
                // Default mode allows a gap of 60 x units before a break, the other mode 5 × 60 =
                // 300.
                if (mConfig.isDefaultMode()) {
                    off = 60;
                } else {
                    off = 5 * 60;
                }
                // For example, in default mode with maxX 120 and a new xVal of 200, the gap is 80,
                // which is more than 60, so a new set starts and the line does not join the two
                // points.
                if (xVal - maxX > off) { // 数据间隔超时，新建曲线
                    data.addDataSet(ChartUtils.sCreateLineDataSet(mActivity));
                }
            }
            // The point always goes into the newest set, which is the one just created when there
            // was a gap.
            data.addEntry(new Entry(xVal, yValue), data.getDataSetCount() - 1);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            mCurChart.notifyDataSetChanged();
            // Limits the window to 60 × 30 = 1800 x units, and moveViewToX then scrolls so the
            // newest point is visible.
            mCurChart.setVisibleXRangeMaximum(60 * 30); // 最大X轴显示数量  //最多显示多少个

            mCurChart.moveViewToX(data.getXMax());
            mCurChart.invalidate();
        }
    }

    /**
     * 更新温度实时曲线图表警戒线
     *
     * @param max 上限
     * @param min 下限
     */
    protected void updateChartLimit(float max, float min) {
        // The stored limits change only when the chart has line data; a call made before that is
        // ignored entirely.
        if (mCurChart != null && mCurChart.getLineData() != null) {
            DecimalFormat df = new DecimalFormat(".0");
            YAxis leftAxis = mCurChart.getAxisLeft();
            // 删除之前的警戒线
            leftAxis.removeAllLimitLines();
            mCurChart.invalidate();
            String unit = "";
            // Display values; max and min stay in Celsius and are stored that way below.
            float mMax = 0;
            float mMin = 0;
            if (mConfig.isDefaultUnit()) {
                unit = getString(R.string.str_c);
                mMax = max;
                mMin = min;
            } else {
                unit = getString(R.string.str_f);
                mMax = FloatUtils.convertUnitC2F(max);
                mMin = FloatUtils.convertUnitC2F(min);
            }
            // create a new limit line
            LimitLine ll = new LimitLine(mMax, df.format(mMax) + unit);
            ll.setTextSize(8f);
            ll.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            ll.setLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            ll.setLineWidth(0.5f);
            ll.enableDashedLine(10, 5, 0);
            // The two labels sit on opposite sides and edges, so they do not overlap when the
            // limits are close.
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            // create a new limit line
            LimitLine ll1 = new LimitLine(mMin, df.format(mMin) + unit);
            ll1.setTextSize(8f);
            ll1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            ll1.setLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            ll1.setLineWidth(0.5f);
            ll1.enableDashedLine(10, 5, 0);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            // add the limit line to the left axis
            leftAxis.addLimitLine(ll);
            leftAxis.addLimitLine(ll1);

            // Kept in Celsius so initChart and the slider handlers can redraw the lines after a
            // reset or a unit change.
            mLimitLineMax = max;
            mLimitLineMin = min;
        }
    }

    private void queryCloudDatabase(long sTime) {
        // The dialog cannot be cancelled and does not dismiss itself when a button is pressed.
        MaterialDialog pDialog = DialogUtils.getBuilder(mActivity)
                .progress(true, 0)
                .content(R.string.str_home_querying)
                .cancelable(false).autoDismiss(false)
                .build();
        pDialog.show();

    }

    /**
     * Loads one day of readings off the main thread and shows them in the record chart, with a
     * progress dialog while the query runs.
     */
    private class QueryDatabaseTask extends AsyncTask<Long, Integer, Boolean> {

        private MaterialDialog mDialog;
        /**
         * A separate list from the fragment's live list; it holds only this query's result.
         */
        private List<Temperature> mTemperatures;
        private LineData mData;

        QueryDatabaseTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = DialogUtils.getBuilder(mActivity).progress(true, 0)
                    .content(R.string.str_home_querying)
                    .cancelable(false).autoDismiss(false)
                    .build();
            mDialog.show();
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            boolean result;
            // params[0] is the start time given to execute(); the query runs on a background
            // thread, so it does not block the UI.
            mTemperatures = DatabaseUtils.sQueryTemperaturesOneDay(mTemperatureDao, params[0]);
            if (mTemperatures.size() > 0) {
                // Chart data is built only when rows were found; otherwise mData stays null and
                // the result is false.
                mData = ChartUtils.sTemperatureListToLineData(mActivity, mTemperatures, mConfig.isDefaultUnit());
            }
            result = mTemperatures.size() > 0;
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The chart is updated only while the dialog is still showing.
            if (mDialog != null && mDialog.isShowing()) {
                if (aBoolean) {
                    mDialog.setContent(R.string.str_home_query_complete_true);
                    initChart(CHART_RECORD, mData);
                } else {
                    mDialog.setContent(R.string.str_home_query_complete_false);
                    clearChart(CHART_RECORD);
                }
                // After the result is shown the dialog becomes dismissible by the user, and it
                // closes on its own after 1.5 seconds.
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500); // 停留1.5秒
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

    private IAxisValueFormatter mCurXAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Reads the first data set on every label; past 40 points in that set it switches to
            // the other UtcUtils format, both measured from mInitUtc.
            ILineDataSet dSet = ((LineData) mCurChart.getData()).getDataSets().get(0);
            if (dSet.getEntryCount() > 40) {
                return UtcUtils.getUtcOfString(mInitUtc, value);
            } else {
                return UtcUtils.getUtcOfSecondString(mInitUtc, value);
            }
        }
    };
    private IAxisValueFormatter mRecXAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Record x values are passed straight to UtcUtils without an offset from a start time.
            return UtcUtils.getUtcOfString(value);
        }
    };
    IAxisValueFormatter yAxisValueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Appends ℃ or ℉ following the current unit, to match the converted values on the
            // axis.
            return mConfig.isDefaultUnit() ? String.valueOf(value) + "℃" : String.valueOf(value) + "℉";
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemperatureEvent(TemperatureEvent event) {
        // Type 0 handles nothing at present; type 1 applies only when the mode is not the default
        // mode.
        switch (event.getType()) {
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
                        case 4:
                            Temperature temperature = event.getTemperature();
                            // UTC is compared with System.currentTimeMillis(), so it is treated as
                            // milliseconds. For example, a reading 12000 ms old is over 10000, so
                            // it shows the placeholder and is not charted.
                            if (System.currentTimeMillis() - temperature.getUtc() > 1000 * 10) {
                                setTemperature(mTmResult, -1.0f);
                            } else {
                                // The reading is added to the list here, and updateChart adds the
                                // same reading again.
                                mTemperatures.add(temperature);
                                // 数据显示
                                setTemperature(mTmResult, temperature.getTemperature());
                                // 曲线图表更新
                                updateChart(temperature);
                            }
                            break;
                        case 2:
                            // Result 2 resets the number, the list and the chart together, so the
                            // next reading starts a new chart.
                            mTemperatures.clear();
                            setTemperature(mTmResult, -1.0f);
                            clearChart(CHART_CURRENT);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;

        }
    }


    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThermometerEvent(ThermometerEvent event) {
        // Device events are handled only in the default mode; the other mode takes its readings
        // from TemperatureEvent.
        if (mConfig.isDefaultMode()) {
            switch (event.getAction()) {
                case 6: // 特征值变化

                    BluetoothGattCharacteristic characteristic = event.getCharacteristic();
                    if (characteristic != null) {
                        // 实时数据
                        if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_ONLINE)) {
                            Temperature temperature = BluetoothUtils.getOnlineTemperature(characteristic);
                            if (temperature != null) {
                                // The first reading is always accepted; after that a reading is
                                // accepted only if its UTC is later than the last one in the list,
                                // which keeps the chart's x values rising.
                                switch (mTemperatures.size()) {
                                    case 0:
                                        updateChart(temperature);
                                        // 数据显示
                                        setTemperature(mTmResult, temperature.getTemperature());
                                        // 数据插入数据库
                                        saveTemperatureToDB(temperature);
                                        break;
                                    default:
                                        if (temperature.getUtc() > mTemperatures.get(mTemperatures.size() - 1).getUtc()) {
                                            updateChart(temperature);
                                            // 数据显示
                                            setTemperature(mTmResult, temperature.getTemperature());
                                            // 数据插入数据库
                                            saveTemperatureToDB(temperature);
                                        } else {
                                            Log.e(TAG, "Time Error");
                                        }
                                        break;
                                }
                            }
                        } else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_OFFLINE)) { // 离线数据
                            // Offline readings are only saved and logged; they never reach the
                            // live chart or the list.
                            Temperature temperature = BluetoothUtils.getOfflineTemperature(characteristic);
                            if (temperature != null) {
                                // 数据插入数据库
                                saveTemperatureToDB(temperature);
                                Log.e(TAG, "Receiver OfflineData:" + temperature.getTemperature() + " " + temperature.getUtc());
                            }
                        } else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) { // 电池电量
                            setCurBattery(true, ByteUtils.getBatteryValue(characteristic));
                        }
                    }
                    break;

                case 4: // 读
                    // A battery read is used only if the GATT read succeeded.
                    if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
                        BluetoothGattCharacteristic readCharacteristic = event.getCharacteristic();
                        if (readCharacteristic != null) {
                            if (readCharacteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) {
                                setCurBattery(true, ByteUtils.getBatteryValue(readCharacteristic));
                            }
                        }
                    }
                    break;

                case 0:
                    switch (event.getResult()) {
                        case 0:
                            ToastUtils.showToast(mActivity, R.string.str_home_thermometer_disconnected);
                            // The disconnect hook runs before the reset, while the chart and list
                            // still hold the live readings.
                            bluetoothDisconnected();
                            setViewToDefault(CHART_RECORD);
                            break;
                        case 2:
                            ToastUtils.showToast(mActivity, R.string.str_home_thermometer_connected);
                            setViewToDefault(CHART_CURRENT);
                            break;
                        default:
                            break;
                    }
                    break;

                case 1:
                    ToastUtils.showToast(mActivity, R.string.str_home_thermometer_disconnected);
                    bluetoothDisconnected();
                    setViewToDefault(CHART_RECORD);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void bluetoothStatusError() {

    }

    /**
     * Hook that receives the battery level from a notification or a read; it does nothing here.
     */
    protected void setCurBattery(boolean b, int batteryValue) {

    }

    /**
     * Hook called on any disconnect event before the view is reset.
     */
    protected void bluetoothDisconnected() {

    }

    private void saveTemperatureToDB(Temperature temperature) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so no events reach this fragment after its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}

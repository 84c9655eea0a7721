// Stand-in for MPAndroidChart 3.x LineChart: keeps the data, axes, limit lines and marker it is given
// and draws them as plain lines scaled to the view. Zoom and drag gestures are not supported; a
// touch highlights the nearest entry and shows the marker there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    /**
     * The right axis is only kept for its settings and is never drawn; the library draws it by
     * default.
     */
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    // Description and legend are kept as on/off settings only; they are not drawn.
    private final ComponentBase mDescription = new ComponentBase(), mLegend = new ComponentBase();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51), mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mTouchEnabled = true, mDrawGridBackground;
    private float mVisibleXMax, mVisibleXMin, mPhaseX = 1f;
    private Float mViewLeft;
    private MarkerView mMarker;
    private Entry mHighlighted;
    private int mHighlightedSet;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private float mLowX, mHighX, mLowY, mHighY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public ComponentBase getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    // Gesture settings of the library that this stand-in does not support.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        mViewLeft = null;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXMax = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        mVisibleXMin = range;
    }

    /** Scrolls so the visible x range starts at xValue (as far as the data allows). */
    public void moveViewToX(float xValue) {
        mViewLeft = xValue;
        invalidate();
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return mContent.left + (x - mLowX) / (mHighX - mLowX) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mLowY) / (mHighY - mLowY) * mContent.height();
    }

    private void computeBounds() {
        boolean empty = mData.getEntryCount() == 0;
        mLowX = empty ? 0 : mData.getXMin();
        mHighX = empty ? 1 : mData.getXMax();
        if (mVisibleXMax > 0 && mHighX - mLowX > mVisibleXMax) {
            float left = mViewLeft == null ? mLowX : Math.max(mLowX, Math.min(mViewLeft, mHighX - mVisibleXMax));
            mLowX = left;
            mHighX = left + mVisibleXMax;
        }
        if (mHighX - mLowX < Math.max(mVisibleXMin, 1e-3f)) mHighX = mLowX + Math.max(mVisibleXMin, 1f);
        // The bounds are the exact data extremes; the library's y axis by default adds 10% space
        // above and below them.
        mLowY = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : empty ? 0 : mData.getYMin();
        mHighY = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : empty ? 1 : mData.getYMax();
        if (mHighY <= mLowY) mHighY = mLowY + 1;
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float labelW = mAxisLeft.isEnabled() ? mPaint.measureText(mAxisLeft.getFormattedLabel(mHighY)) + dp(6) : 0;
        float labelH = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
        // Every position other than TOP is drawn as BOTTOM here, whereas the library draws
        // BOTH_SIDED at both edges and the INSIDE positions within the content.
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(getPaddingLeft() + labelW + dp(8), getPaddingTop() + dp(8) + (top ? labelH : 0),
                getWidth() - getPaddingRight() - dp(16), getHeight() - getPaddingBottom() - dp(8) - (top ? 0 : labelH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        computeBounds();
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawData(canvas);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawHighlight(canvas);
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStrokeWidth(dp(1));
        if (mAxisLeft.isEnabled()) {
            int n = Math.max(2, mAxisLeft.getLabelCount());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            for (int i = 0; i < n; i++) {
                if (i == n - 1 && !mAxisLeft.isDrawTopYLabelEntryEnabled()) break;
                float v = mLowY + i * (mHighY - mLowY) / (n - 1), y = py(v);
                drawGridLine(canvas, mAxisLeft, mContent.left, y, mContent.right, y);
                label(canvas, mAxisLeft, mAxisLeft.getFormattedLabel(v), mContent.left - dp(4), y + dp(mAxisLeft.getTextSize()) / 3);
            }
            axisLine(canvas, mAxisLeft, mContent.left, mContent.top, mContent.left, mContent.bottom);
        }
        if (mXAxis.isEnabled()) {
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float step = Math.max((mHighX - mLowX) / (Math.max(2, mXAxis.getLabelCount()) - 1), mXAxis.getGranularity());
            float y = top ? mContent.top : mContent.bottom;
            float textY = top ? mContent.top - dp(4) : mContent.bottom + dp(4) + dp(mXAxis.getTextSize());
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            for (float v = mLowX; v <= mHighX + step / 1000 && step > 0; v += step) {
                float x = px(v);
                drawGridLine(canvas, mXAxis, x, mContent.top, x, mContent.bottom);
                label(canvas, mXAxis, mXAxis.getFormattedLabel(v), x, textY);
            }
            axisLine(canvas, mXAxis, mContent.left, y, mContent.right, y);
        }
    }

    private void drawGridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (!axis.isDrawGridLinesEnabled()) return;
        mPaint.setColor(axis.getGridColor());
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    private void axisLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    private void label(Canvas canvas, AxisBase axis, String text, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        canvas.drawText(text, x, y, mPaint);
    }

    private void drawData(Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(mContent);
        float lastX = mLowX + (mHighX - mLowX) * mPhaseX;
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            Path line = new Path();
            float firstPx = 0, lastPx = 0;
            int drawn = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > lastX) break;
                float x = px(e.getX()), y = py(e.getY());
                if (drawn++ == 0) {
                    line.moveTo(x, y);
                    firstPx = x;
                } else {
                    line.lineTo(x, y);
                }
                lastPx = x;
                mPaint.setStyle(Paint.Style.FILL);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    // These are solid 4 dp dots in the line colour; the library's default circles
                    // are 8 dp with a hole and use their own circle colour.
                    canvas.drawCircle(x, y, dp(4), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Values are formatted with the left axis formatter, unlike the library, which
                    // uses the data set's own value formatter.
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), x, y - dp(5), mPaint);
                }
            }
            if (drawn == 0) continue;
            if (set.isDrawFilledEnabled() && drawn > 1) {
                Path fill = new Path(line);
                // The fill always reaches the bottom edge; the library's default fill stops at y =
                // 0 for a line that crosses zero.
                fill.lineTo(lastPx, mContent.bottom);
                fill.lineTo(firstPx, mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, mPaint);
        }
        canvas.restoreToCount(save);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = py(l.getLimit());
            if (y < mContent.top || y > mContent.bottom) continue;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            mPaint.setPathEffect(l.getDashPathEffect());
            Path p = new Path();
            p.moveTo(mContent.left, y);
            p.lineTo(mContent.right, y);
            canvas.drawPath(p, mPaint);
            mPaint.setPathEffect(null);
            if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
            LimitLine.LimitLabelPosition pos = l.getLabelPosition();
            boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_TOP;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(l.getTextColor());
            mPaint.setTextSize(dp(l.getTextSize()));
            mPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(l.getLabel(), right ? mContent.right - dp(4) : mContent.left + dp(4),
                    top ? y - dp(3) : y + dp(3) + dp(l.getTextSize()), mPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlighted == null || mHighlightedSet >= mData.getDataSetCount()) return;
        float x = px(mHighlighted.getX()), y = py(mHighlighted.getY());
        mPaint.setColor(((LineDataSet) mData.getDataSetByIndex(mHighlightedSet)).getHighLightColor());
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(mHighlighted, new Highlight(mHighlighted.getX(), mHighlighted.getY(), mHighlightedSet));
            mMarker.draw(canvas, x, y);
        }
    }

    /** A touch highlights the entry nearest to it along x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mContent.width() <= 0) return false;
        int action = event.getActionMasked();
        // A touch never removes the highlight here; in the library, tapping the entry that is
        // already highlighted clears it.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - event.getX());
                if (e.getX() >= mLowX && e.getX() <= mHighX && d < best) {
                    best = d;
                    mHighlighted = e;
                    mHighlightedSet = s;
                }
            }
        }
        invalidate();
        return true;
    }
}

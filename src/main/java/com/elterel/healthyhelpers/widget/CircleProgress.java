/*
 * Draws an arc fitted into a centred square, with a sweep that follows an int clamped to 0..MAX,
 * plus a centred string. setValue and setHint store their input and call invalidate. onDraw
 * recomputes the arc's box from the current size on every pass.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elterel.healthyhelpers.R;

/**
 * Dial for the thermometer: a 270 degree arc filled to value out of MAX (tenths of a degree above
 * 35.0, so 70 is 42.0), with the hint text in the centre.
 */
public class CircleProgress extends View {
    /**
     * MAX is the full-scale value: at MAX the arc sweeps the whole 270 degrees.
     */
    private static final int MAX = 70;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same RectF is reused on each draw, so onDraw allocates nothing.
     */
    private final RectF mRect = new RectF();
    private int mValue;
    private String mHint = "--.-";

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(8 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(36 * density);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setValue(int value) {
        // Out-of-range input is clamped, so -5 becomes 0 and 90 becomes 70.
        mValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setHint(String hint) {
        mHint = hint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the round-capped stroke inside the view's bounds.
        float inset = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        mRect.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // Starting at 135 degrees and sweeping at most 270 leaves the gap at the bottom. The float
        // factor avoids integer division, so value 35 sweeps 270 * 35 / 70 = 135 degrees.
        canvas.drawArc(mRect, 135, 270f * mValue / MAX, false, mArcPaint);
        // The baseline sits a third of the text size below the centre, so the glyphs look
        // vertically centred.
        canvas.drawText(mHint, getWidth() / 2f, getHeight() / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
    }
}

/*
 * Draws 201 ticks over the padded height, with i running from 0 at the top to 200 at the bottom.
 * Each step is 0.1 degree, and longer ticks mark whole and half degrees.
 */
package com.brirodex.listener.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brirodex.listener.R;

/**
 * Vertical thermometer scale from 45.0 at the top to 25.0 at the bottom, one tick per 0.1 degree,
 * with a label every whole degree.
 */
public class ScaleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        // Example: 400 px of content height gives 2 px per tenth of a degree.
        float per = (getHeight() - getPaddingTop() - getPaddingBottom()) / 200f;
        float width = getWidth();
        for (int i = 0; i <= 200; i++) {
            float y = top + i * per;
            float length = i % 10 == 0 ? width / 3 : (i % 5 == 0 ? width / 5 : width / 8);
            canvas.drawLine(width - length, y, width, y, mPaint);
            if (i % 10 == 0) {
                // The label is i/10 degrees below 45, so i = 30 reads 42. Shifting down by a third
                // of the text size centres the label near its tick.
                canvas.drawText(String.valueOf(45 - i / 10), 0, y + mPaint.getTextSize() / 3, mPaint);
            }
        }
    }
}

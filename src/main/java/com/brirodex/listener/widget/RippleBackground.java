/*
 * Draws three fading rings behind the children. startRippleAnimation runs an endless three-second
 * animator; each frame stores its 0..1 progress and triggers a redraw. onDraw derives each ring's
 * radius and transparency from that progress. Detaching from the window stops and drops the
 * animator.
 */
package com.brirodex.listener.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirodex.listener.R;

/**
 * Layout that draws rings spreading out from its centre behind its children while the ripple
 * animation runs.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this the rings would never be drawn.
        setWillNotDraw(false);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void startRippleAnimation() {
        // A second call while the animation is running is ignored, so no extra animator is
        // started.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart. At progress 0.5 their fractions are 0.5, 0.833
            // and 0.167 of the maximum radius.
            float fraction = (mProgress + (float) i / RINGS) % 1f;
            // Alpha falls from 102 at the centre to 0 at the edge. For example, fraction 0.5 gives
            // 51.
            mPaint.setAlpha((int) (255 * (1f - fraction) * 0.4f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
    }
}

// Stand-in for PhotoView (com.bm.library): an ImageView that, once enabled, zooms with two fingers.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private ScaleGestureDetector mDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on pinch zoom (1x to 3x about the fingers' focus). */
    public void enable() {
        mDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scales the whole view rather than the image inside it, with no double-tap zoom
                // or panning, both of which the library's PhotoView offers.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * d.getScaleFactor()));
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDetector != null) {
            mDetector.onTouchEvent(event);
            if (mDetector.isInProgress()) return true;
        }
        return super.onTouchEvent(event);
    }
}

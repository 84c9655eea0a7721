/*
 * Builds a vertical, centred pair of an ImageView above a TextView. It reads the layout's src and
 * text attributes once, in the constructor.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发现页的入口标签：布局里的 android:src 图标在上，android:text 文字在下.
 */
public class FindLabelView extends LinearLayout {

    public FindLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Indexes 0 and 1 follow the order of this attribute array. An attribute missing from the
        // layout reads as null, which leaves the icon or the label empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        addView(icon);
        TextView label = new TextView(context);
        label.setText(a.getText(1));
        addView(label);
        // The TypedArray is recycled only after both values are read, because it must not be used
        // after recycle.
        a.recycle();
    }
}

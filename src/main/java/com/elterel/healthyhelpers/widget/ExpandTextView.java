/*
 * Sends every setText call to setContent, so new text resets the collapsed state and has its line
 * count measured again.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圈子的正文：与 StretchyTextView 相同的可展开文字.
 */
public class ExpandTextView extends StretchyTextView {

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        setContent(text);
    }
}

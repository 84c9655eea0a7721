// Shared part of the FlycoTabLayout stand-ins: a row of equal-width tab views; a click selects a tab
// and tells the listener (onTabReselect for the tab that is already selected).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void addTab(final int position, View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean reselect = position == mCurrentTab;
                onTabClick(position);
                if (mListener != null) {
                    if (reselect) mListener.onTabReselect(position);
                    else mListener.onTabSelect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void onTabClick(int position) {
        setCurrentTab(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** Marks the tab at position as selected (without calling the listener). */
    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.6f);
            updateTab(i, i == position);
        }
    }

    void updateTab(int position, boolean selected) {
    }
}

// Stand-in for FlycoTabLayout's CommonTabLayout: tabs with a title under an icon that switches
// between the entity's selected and unselected icon.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list just leaves the strip with no tabs here, unlike FlycoTabLayout, which throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        mTabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            addTab(i, tab);
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(0, tabs.size() - 1)));
    }

    @Override
    void updateTab(int position, boolean selected) {
        CustomTabEntity e = mTabs.get(position);
        ((TextView) getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0,
                selected ? e.getTabSelectedIcon() : e.getTabUnselectedIcon(), 0, 0);
    }
}

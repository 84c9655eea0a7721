// Stand-in for FlycoTabLayout's SlidingTabLayout on a support ViewPager: one title tab per page that
// follows the pager and turns it, each with a small message dot that can be shown and moved.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SlidingTabLayout extends TabStrip {
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // Titles are not checked against the pager's page count, whereas the library throws when
        // the two differ.
        mViewPager = vp;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            tab.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            tab.addView(dot, new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.CENTER));
            addTab(i, tab);
            setMsgMargin(i, 0, 0);
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        setCurrentTab(vp.getCurrentItem());
    }

    @Override
    void onTabClick(int position) {
        super.onTabClick(position);
        if (mViewPager != null) mViewPager.setCurrentItem(position);
    }

    private View dot(int position) {
        return position < getChildCount() ? ((FrameLayout) getChildAt(position)).getChildAt(1) : null;
    }

    public void showDot(int position) {
        View dot = dot(position);
        if (dot != null) dot.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        View dot = dot(position);
        if (dot != null) dot.setVisibility(GONE);
    }

    /** Places the tab's dot leftPadding dp right of and bottomPadding dp above the title's top-right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View dot = dot(position);
        if (dot == null) return;
        TextView title = (TextView) ((FrameLayout) getChildAt(position)).getChildAt(0);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dot.getLayoutParams();
        lp.leftMargin = (int) (title.getPaint().measureText(title.getText().toString()) / 2 + lp.width / 2 + leftPadding * density);
        lp.bottomMargin = (int) (title.getTextSize() / 2 + bottomPadding * density);
        dot.setLayoutParams(lp);
    }
}

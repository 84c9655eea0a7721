/*
 * Marks each calendar day that is in a given set with a small dot in one color. The set is copied
 * once when the decorator is built.
 */
package com.brirodex.listener.widget;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class RecordDecorator implements DayViewDecorator {

    private int mColor;
    private HashSet<CalendarDay> mDays;

    public RecordDecorator(int color, Collection<CalendarDay> dates) {
        mColor = color;
        // The copy means later changes to the caller's collection do not change which days get a
        // dot. It also gives constant-time lookups in shouldDecorate.
        mDays = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // 5 is the dot radius passed to DotSpan.
        view.addSpan(new DotSpan(5, mColor));
    }
}

/*
 * Shows the content in one TextView with a toggle TextView below it. setContent resets the state.
 * The first onMeasure after it counts the full lines and, if there are more than MAX_LINES, limits
 * the text and shows the toggle. Clicks on the toggle then flip between all lines and MAX_LINES.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;

/**
 * 可展开的文字：超过 MAX_LINES 行时收起，下面的“全文/收起”切换.
 */
public class StretchyTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 4;
    private TextView contentText;
    private TextView stretchText;
    private boolean expanded;
    /** 本次内容是否已量过行数 */
    private boolean checked;

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        addView(contentText);
        stretchText = new TextView(context);
        stretchText.setTextColor(getResources().getColor(R.color.colorPrimary));
        stretchText.setVisibility(GONE);
        stretchText.setOnClickListener(this);
        addView(stretchText);
    }

    public void setContent(CharSequence content) {
        expanded = false;
        checked = false;
        // Lifting the line limit lets the next measure count every line of the new content.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(content);
        stretchText.setText(R.string.stretchy_expand);
        stretchText.setVisibility(GONE);
    }

    public TextView getContentTextView() {
        return contentText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 第一次量出全文的行数后决定是否收起
        if (!checked) {
            checked = true;
            // The line count is read after the first measure pass, once the text has been laid out
            // at this width.
            if (contentText.getLineCount() > MAX_LINES) {
                contentText.setMaxLines(MAX_LINES);
                stretchText.setVisibility(VISIBLE);
                // A second measure is needed because limiting the lines and showing the toggle
                // change the children's sizes.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // checked stays true after the first measure, so later measures never undo a toggle.
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        stretchText.setText(expanded ? R.string.stretchy_collapse : R.string.stretchy_expand);
    }
}

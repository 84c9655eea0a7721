package com.elterel.base.view.TitleMenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.base.R;

/**
 * Drop-down menu shown under the right end of an anchor (the toolbar). Items are listed in the
 * order they were added; a tap closes the menu and reports the item and its position.
 */
public class TitlePopup extends PopupWindow {
    private Context mContext;
    private LinearLayout mLlItems;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        mLlItems = new LinearLayout(context);
        mLlItems.setOrientation(LinearLayout.VERTICAL);
        setContentView(mLlItems);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_title_popup));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addAction(final ActionItem item) {
        final int position = mLlItems.getChildCount();
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.little_margin);
        TextView tv = new TextView(mContext);
        tv.setText(item.mTitle);
        tv.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
        tv.setCompoundDrawablePadding(padding);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        tv.setBackgroundResource(R.drawable.selector_title_popup_item);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(item, position);
                }
            }
        });
        mLlItems.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void show(View anchor) {
        PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, Gravity.END);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}

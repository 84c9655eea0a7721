/*
 * Shows a dialog holding a single clickable text panel that is two thirds of the display width and
 * full height. The constructor builds and shows it at once; a tap runs the optional listener and
 * then dismisses the dialog.
 */
package com.elterel.healthyhelpers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;

public class SimpleActionDialog extends Dialog {

    public SimpleActionDialog(Context context, String text,OnActionListener mListener) {
        super(context, R.style.SimpleDialogStyle);
        init(context, text,mListener);
    }

    /**
     * Called from the constructor and ends with show(); calling it again would add another text
     * view to the same dialog.
     */
    public void init(Context mContext, String text,final OnActionListener mListener) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        TextView tvCopy = new TextView(mContext);
        tvCopy.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
        tvCopy.setText(text);
        tvCopy.setGravity(Gravity.LEFT);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension resource is applied as raw
        // pixels.
        tvCopy.setTextSize(0, mContext.getResources().getDimension(R.dimen.Title));
        tvCopy.setTextColor(Color.BLACK);
        tvCopy.setPadding(40, 20, 20, 20);
        // The width is two thirds of the display width, e.g. 1080 px gives 720 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT);

        addContentView(tvCopy, params);

        // 设置监听事件
        tvCopy.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap then only dismisses.
                if(mListener != null) {
                    mListener.onAction();
                }
                dismiss();
            }
        });

        // 显示对话框
        show();
    }

    public interface OnActionListener {
        void onAction();
    }
}

/*
 * Rebuilds its children on each setList. Images go in row by row, with a new horizontal row every
 * COLUMNS images; each image is a SquareImageView loaded by Glide that reports its own index when
 * clicked. Each row has a weight sum of 3, so an image of weight 1 takes a third of the width.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elterel.base.util.DensityUtil;
import com.elterel.healthyhelpers.R;

import java.util.List;

/**
 * 多张图片：每行三张的方格，只有一张时占三分之二宽；点击时回调所点的序号.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<String> list) {
        // The old rows are removed first, so each call replaces the previous list, and an empty
        // list leaves the view empty.
        removeAllViews();
        int gap = DensityUtil.dip2px(getContext(), 2);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // Indexes 0, 3, 6 and so on start new rows. Five images give a row of three and a row
            // of two, with the last third of the second row left empty.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            ImageView iv = new SquareImageView(getContext());
            iv.setPadding(gap, gap, gap, gap);
            Glide.with(getContext()).load(list.get(i)).placeholder(R.drawable.comm_attach_camera_default).centerCrop().into(iv);
            // The index is copied to a final local so each listener keeps its own position.
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setList.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            row.addView(iv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, list.size() == 1 ? 2 : 1));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** 高等于宽的图片 */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the measured height equal the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}

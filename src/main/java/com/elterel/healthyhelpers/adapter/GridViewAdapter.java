/*
 * A grid adapter that shows square image cells, one for each string in the list. Only the list's
 * size is read: every cell loads the current session's head image into a HeadView. getView reuses
 * recycled cells through a holder kept in the view tag. It then sizes each cell from the total
 * item count, so fewer items give larger cells.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elterel.base.util.DensityUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private List<String> list = null;
    private Context context;

    /**
     * The list must not be null, because its size is read straight away here and again in getCount
     * and getView.
     */
    public GridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        LogUtil.w("IIIIIIIII", "list isze---->" + list.size());

    }

    public int getCount() {
        return list.size();
    }

    /**
     * No per-position data is exposed: getItem gives null and getItemId gives 0 for every
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView mViewHolder = null;
        // The holder is made once for each inflated cell and kept in its tag, so later calls with
        // a recycled convertView skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_circle_nine_img, null);
            if (inflater == null) {
                LogUtil.w("IIIIIIIIIII", "inflater is null!!!!!");
            }
            if (convertView == null) {
                LogUtil.w("IIIIIIIIIII", "convertView is null!!!!!");
            }
            LogUtil.w("IIIIIIIII", "getview----comment---->");
            mViewHolder = new HoldView();
            mViewHolder.ContentImage = (HeadView) convertView.findViewById(R.id.item_one_img);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (HoldView) convertView.getTag();
        }
        // This cast needs the HeadView's parent in item_circle_nine_img to be a LinearLayout, or
        // it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.ContentImage.getLayoutParams();
        // The cell width depends only on the list size. One item gives 250dp, two give 150dp, and
        // three or more give 100dp, each turned into pixels for the screen density.
        if (list.size() == 1) {
            params.width = DensityUtil.dip2px(context, 250);
        } else if (list.size() == 2) {
            params.width = DensityUtil.dip2px(context, 150);
        } else {
            params.width = DensityUtil.dip2px(context, 100);
        }
        // Setting the height equal to the width keeps each cell square.
        params.height = (params.width);
        mViewHolder.ContentImage.setLayoutParams(params);
        // Every cell loads the same session head URL, with icon_photo_default as the fallback
        // drawable.
        mViewHolder.ContentImage.setHeadImage(context, AppSession.getHeadurl(), 1, R.drawable.icon_photo_default);
        return convertView;
    }

    private class HoldView {
        HeadView ContentImage;
    }

}

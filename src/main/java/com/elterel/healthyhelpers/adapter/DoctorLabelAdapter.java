/*
 * Shows doctor label strings, one per row, each bound as the text of a single TextView.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;

import java.util.List;

/**
 * @Title: DoctorLabelAdapter.java
 * @Package com.elterel.healthyhelpers.adapter
 * @Description: 平台自主添加的标签、自助编辑的标签
 */
public class DoctorLabelAdapter extends BaseAdapter<String> {

    public DoctorLabelAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_doctor_label;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        TextView mTvLabel = holder.get(convertView, R.id.tv_label);
        // The list holds plain strings, so the entry at this position becomes the label text
        // directly.
        mTvLabel.setText(getList().get(position));
    }
}

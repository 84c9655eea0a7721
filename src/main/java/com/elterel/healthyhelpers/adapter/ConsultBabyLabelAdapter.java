/*
 * Shows question labels as text rows from item_consult_mom_label, one row per label showing its
 * name, and reports the list size as the item count.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QueryQuestionLabelsResp;

import java.util.List;

/**
 * 咨询问题标签的适配器
 */
public class ConsultBabyLabelAdapter extends BaseAdapter<QueryQuestionLabelsResp.Response_Body.LabelsBean> {


    public ConsultBabyLabelAdapter(Context context, List<QueryQuestionLabelsResp.Response_Body.LabelsBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_consult_mom_label;
    }

    @Override
    public void onBindViewHolder(final com.elterel.base.adapter.BaseAdapter.ViewHolder holder, int position) {
        View v = holder.itemView;
        TextView tvLabel = (TextView) holder.get(v, R.id.tv_label);
        // The cast is needed because getList() is used here without the element type.
        tvLabel.setText(((QueryQuestionLabelsResp.Response_Body.LabelsBean) getList().get(position)).getLabelname());

    }


    @Override
    public int getItemCount() {
        // Calls size() directly, so getList() must not return null.
        return getList().size();
    }

}

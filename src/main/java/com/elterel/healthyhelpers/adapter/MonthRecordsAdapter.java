/*
 * Binds one month of temperature records per row: the month label, a nested vertical list of that
 * month's days, and the fold arrow. Each bind builds a new DayRecordsAdapter over that month's day
 * list and puts the row back into its folded state. Opening a row is left to whoever handles the
 * row click.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryDatasResp;

import java.util.List;

/**
 * One row per month; the row's day list (DayRecordsAdapter) starts folded and is opened by the
 * item click handler of TemperatureRecordsActivity.
 */
public class MonthRecordsAdapter extends BaseAdapter<QryDatasResp.Response_Body.Datas> {

    public MonthRecordsAdapter(Context context, List<QryDatasResp.Response_Body.Datas> data) {
        super(context, data);
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_month_records;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        QryDatasResp.Response_Body.Datas item = getList().get(position);
        TextView mTvMonth = holder.get(convertView, R.id.tv_month);
        RecyclerView mRvRecordDay = holder.get(convertView, R.id.rv_record_day);
        ImageView mIvUpdown = holder.get(convertView, R.id.iv_updown);
        mTvMonth.setText(item.getMonth() + "月");
        mRvRecordDay.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter on each bind keeps the nested list in step with the month now at this
        // position.
        mRvRecordDay.setAdapter(new DayRecordsAdapter(getContext(), item.getData()));
        // Every bind folds the row again, so a row that was opened and is then rebound (for
        // example after notifyDataSetChanged) shows closed. The divider and the pull-up arrow are
        // reset with it so they match the folded state.
        mRvRecordDay.setVisibility(View.GONE);
        holder.get(convertView, R.id.v_divider_record).setVisibility(View.GONE);
        mIvUpdown.setBackgroundResource(R.drawable.icon_pull_up);
    }
}

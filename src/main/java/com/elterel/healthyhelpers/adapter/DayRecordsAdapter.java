/*
 * Binds one day's temperature record per row: the day part of the date, a slash and the weekday,
 * and the temperature with a degree sign. The row background changes when the record is flagged as
 * an alert.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.TemperatureRecordsActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryDatasResp;

import java.util.List;

public class DayRecordsAdapter extends BaseAdapter<QryDatasResp.Response_Body.Datas.Data> {

    private TemperatureRecordsActivity mActivity;

    public DayRecordsAdapter(Context context, List<QryDatasResp.Response_Body.Datas.Data> data) {
        super(context, data);
        if (context instanceof TemperatureRecordsActivity) {
            mActivity = (TemperatureRecordsActivity) context;
        }
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_day_records;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        QryDatasResp.Response_Body.Datas.Data item = getList().get(position);

        LinearLayout mLlDayBg = holder.get(convertView, R.id.ll_day_bg);
        TextView mTvDate = holder.get(convertView, R.id.tv_date);
        TextView mTvWeek = holder.get(convertView, R.id.tv_week);
        TextView mTvTemperature = holder.get(convertView, R.id.tv_temperature);

        // The date is split on hyphens and its third piece is shown followed by 号, so a value
        // shaped A-B-C shows C号. The date must therefore contain at least two hyphens.
        mTvDate.setText(item.getDate().split("\\-")[2]+"号");
        mTvWeek.setText("/"+item.getWeekday());
        mTvTemperature.setText(item.getTemperature() + "℃");

        // 根据数据是否正常来切换背景
        if ("Y".equals(item.getIsalert())) {
            mLlDayBg.setBackgroundResource(R.color.bg_record);
        } else {
            mLlDayBg.setBackgroundResource(R.color.white);
        }
    }
}

package com.elterel.healthyhelpers.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.DateUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

/**
 * @Title: CurrentAdvisoryAdapter.java
 * @Package com.elterel.healthyhelpers.adapter
 * @Description: 当前就医消息
 */
public class CurrentAdvisoryAdapter extends BaseAdapter<QryEventResp.Response_Body.Event> {
    private ContentResolver mContentResolver;

    public CurrentAdvisoryAdapter(Context context, List<QryEventResp.Response_Body.Event> data) {
        super(context, data);
        mContentResolver = context.getContentResolver();
    }

    @Override
    public int getItemViewId() {
        return R.layout.myadvisory_current_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        QryEventResp.Response_Body.Event item = getList().get(position);
        TextView timeTv = holder.get(convertView, R.id.tv_time);
        TextView questionTv = holder.get(convertView, R.id.tv_question);
        TextView answerTv = holder.get(convertView, R.id.tv_answer);
        TextView statusTv = holder.get(convertView, R.id.tv_status);
        TextView newMsgNumTv = holder.get(convertView, R.id.tv_newmsgnum);
        TextView servantTv = holder.get(convertView, R.id.tv_servant);
        HeadView mIvAvatar = holder.get(convertView, R.id.iv_avatar);

        mIvAvatar.setHeadImage(getContext(), item.getHeadurl(), 2, R.drawable.icon_default_doctor);

        // Stays 0 for non-doctor events, so their unread badge never shows.
        int notReadMsgNum =0;
        if ("1".equals(item.getEventtype())) {// 在线医生
            servantTv.setText(item.getNickname());
            notReadMsgNum = ChatUtil.getNotReadMsgNumByOrderId(mContentResolver, 1, item.getEventid());
            questionTv.setText(item.getQuestion());
        } else {// 健康档案
            questionTv.setText(item.getRecordcontent());
        }

        answerTv.setText(item.getLastmsg());

        answerTv.setVisibility(View.VISIBLE);

        newMsgNumTv.setText(notReadMsgNum + "");
        // The badge shows only while the consult is still in service (server status "0") and has
        // unread messages.
        newMsgNumTv.setVisibility("0".equals(item.getServerstatus()) && notReadMsgNum > 0 ? View.VISIBLE : View.INVISIBLE);
        // Last message time must be a numeric timestamp string; a null or non-numeric value throws
        // here.
        timeTv.setText(DateUtil.getDescriptionTimeFromTimestamp(Long.valueOf(item.getLastmsgtime())));
        // This text is always overwritten by the status branch below.
        statusTv.setText(item.getConsultstatus());
        // Server status "0" shows an active consult in green; any other value is treated as
        // awaiting evaluation.
        if ("0".equals(item.getServerstatus())) {
            statusTv.setTextColor(getContext().getResources().getColor(R.color.green));
            statusTv.setText("咨询中");
        } else {
            statusTv.setTextColor(getContext().getResources().getColor(R.color.red));
            statusTv.setText("待评价");
        }
    }

}

package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

/**
 * 点赞的人：头像、昵称、点赞时间；点击进入其主页.
 */
public class LikeAdapter extends BaseAdapter<ListEventResp.Response_Body.Event.Liked> {

    public LikeAdapter(Context context, List<ListEventResp.Response_Body.Event.Liked> list) {
        super(context, list);
        setItemClickLister(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), MumDetailActivity.class);
                intent.putExtra("mumId", getItem(position).getReman());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_user_message;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        HeadView mHeadView = holder.get(v, R.id.hv_avatar);
        TextView mTvName = holder.get(v, R.id.tv_name);
        TextView mTvTime = holder.get(v, R.id.tv_time);
        TextView mTvContent = holder.get(v, R.id.tv_content);
        ListEventResp.Response_Body.Event.Liked like = getItem(position);
        mHeadView.setHeadImage(getContext(), like.getHeadpicurl(), 2, R.drawable.icon_default_my);
        mTvName.setText(like.getNickname());
        // 点赞时间是毫秒时间戳
        mTvTime.setText(StringUtil.isEmpty(like.getLikedtime()) ? "" : DateUtil.getDescriptionTimeFromTimestamp(Long.parseLong(like.getLikedtime())));
        mTvContent.setVisibility(View.GONE);
    }
}

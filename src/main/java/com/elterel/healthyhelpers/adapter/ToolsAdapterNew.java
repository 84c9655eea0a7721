/*
 * A plain RecyclerView adapter for the same tool entries, holding its own context, list and click
 * listener instead of extending a base adapter. onCreateViewHolder inflates each row and makes the
 * adapter itself the row's click listener. onBindViewHolder fills the title, cover and message
 * marker and stores the position as the view's tag, and onClick reads that tag and forwards the
 * view and position to the listener set by setItemClickLister. The marker shows only on the first
 * row (position 0) while showMsgTip is set, and a change takes effect on the next bind.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;

import java.util.List;

/**
 * 工具列表适配器
 */

public class ToolsAdapterNew extends RecyclerView.Adapter<ToolsAdapterNew.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<QryToolsResp.Response_Body.ToolsBean> mDataList;
    private LinearLayout.LayoutParams params;
    private boolean showMsgTip = false;
    private int itemX;
    private BaseAdapter.OnRecyclerItemClickListener mOnItemClickListener;


    public ToolsAdapterNew(Context context, List<QryToolsResp.Response_Body.ToolsBean> dataLists) {
        this.mContext = context;
        this.mDataList = dataLists;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters declared on the layout's root,
        // so the RecyclerView's layout manager supplies defaults.
        View itemView = View.inflate(mContext, R.layout.item_tools, null);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTvHomeTools.setText(mDataList.get(position).getTitle());
        Glide.with(mContext).load(mDataList.get(position).getCoverurl()).into(holder.mIvHomeTools);
        if (showMsgTip && position == 0) {
            holder.mIvHomeToolsMsg.setVisibility(View.VISIBLE);
        } else {
            holder.mIvHomeToolsMsg.setVisibility(View.GONE);
        }

        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks before setItemClickLister is called, or after it is given null, are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvHomeTools;
        ImageView mIvHomeTools;

        ImageView mIvHomeToolsMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvHomeTools = (ImageView) itemView.findViewById(R.id.iv_cover);
            mIvHomeToolsMsg = (ImageView) itemView.findViewById(R.id.iv_msg_tag);
            mTvHomeTools = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param mClickLister
     */
    public void setItemClickLister(BaseAdapter.OnRecyclerItemClickListener mClickLister) {
        this.mOnItemClickListener = mClickLister;
    }


    /**
     * ItemClick的回调接口
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public void showMsgTip(boolean show) {
        showMsgTip = show;
    }

}

/*
 * Adapts a list of children for a RecyclerView, binding name, info, avatar and sex icon into
 * item_baby_list rows, and checks the radio button of the last row. Row 0 can stand for the
 * signed-in user: when its name is empty and its sex code is "0", it shows the session nickname
 * and avatar. Row taps pass through ViewHolder to an optional listener, together with the adapter
 * position.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.ArrayList;

/**
 * 孩子信息的适配器
 */
public class ConsultBabyInfoAdapter extends RecyclerView.Adapter<ConsultBabyInfoAdapter.ViewHolder> {

    /**
     * Stored by reference rather than copied, so clear() also empties the caller's list.
     */
    private ArrayList<ManageChildResp.Response_Body.Child> mDataList;//列表数据源
    private Activity mActivity;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private Context mContext;
    RadioButton lastChoose = null;
    int lastPos = 0;

    public ConsultBabyInfoAdapter( Activity activity, ArrayList<ManageChildResp.Response_Body.Child> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_baby_list,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvNickName.setText(mDataList.get(position).getChildname());
        holder.mTvBirthday.setText(mDataList.get(position).getChildinfo());
        holder.mIvBabyHead.setHeadImage(mActivity,mDataList.get(position).getHeadurl(), 2,R.drawable.icon_default_baby);
        // Sex "1" shows the boy icon and "2" the girl icon, and other codes set no image here.
        // getChildsex() must not be null, because equals is called on it.
        if (mDataList.get(position).getChildsex().equals("1")){
            holder.mIvBabySex.setImageResource(R.drawable.icon_select_consult_baby_boy);
        } else if (mDataList.get(position).getChildsex().equals("2")){
            holder.mIvBabySex.setImageResource(R.drawable.icon_select_consult_baby_girl);
        }
        // Only the last row is checked; a reused view is unchecked on the other rows.
        holder.mRbIsSelected.setChecked(position == getItemCount()-1);
        // Runs after the normal binding, so it overrides the name and avatar. For example, an
        // empty name with sex "0" shows AppSession's nickname and the row's own head url, or the
        // session head url when the row's is empty.
        if(position == 0 && StringUtil.isEmpty(mDataList.get(0).getChildname())  && "0".equals(mDataList.get(0).getChildsex())){
            holder.mIvBabyHead.setHeadImage(mActivity,StringUtil.isEmpty(mDataList.get(0).getHeadurl()) ? AppSession.getHeadurl(): mDataList.get(0).getHeadurl(), 2,R.drawable.icon_default_my);
            holder.mTvNickName.setText(AppSession.getNickname());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mTvNickName,mTvBirthday;
        ImageView mIvBabySex;
        HeadView mIvBabyHead;
        RadioButton mRbIsSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            mTvBirthday = (TextView) itemView.findViewById(R.id.tv_birthday);
            mIvBabySex = (ImageView) itemView.findViewById(R.id.iv_baby_sex);
            mIvBabyHead = (HeadView) itemView.findViewById(R.id.iv_baby_head);
            mRbIsSelected = (RadioButton) itemView.findViewById(R.id.rb_is_selected);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps when no listener is set or when the holder has no adapter position,
            // such as after its item was removed but before the layout updates.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Only empties the list; the adapter issues no change notification itself.
        if (mDataList != null) {
            mDataList.clear();
        }
    }


    /**
     * Replaces any earlier listener, and null turns row taps off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 点击事件监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

    }
}

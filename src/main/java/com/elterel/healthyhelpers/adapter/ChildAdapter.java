/*
 * Binds child records into cards sized so that two fit across the screen, or one is centred when
 * the list holds a single child, and marks one position as selected. Each bind recomputes the
 * shared layout params and sets the selected state. It then picks the background and nickname icon
 * from the sex code before filling the avatar, name and info.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.CommonUtils;
import com.elterel.base.util.DensityUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class ChildAdapter extends BaseAdapter<ManageChildResp.Response_Body.Child> {

	/**
	 * Rebuilt by calItemX on every bind, then applied to the bound item view.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Starts at 0, so the first card is selected until setItemSelected is called.
	 */
	private int selected;
	private int itemX;
	
	public ChildAdapter(Context context, List list) {
		super(context, list);
	}

	/**计算Item的长度*/
	private void calItemX() {
		if(getList()!=null){
			itemX = CommonUtils.getDisplayMetrics().widthPixels/2 - DensityUtil.dip2px(getContext(), 32);
			params = new LinearLayout.LayoutParams(itemX,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(getList().size()==1) {
				params.leftMargin = (CommonUtils.getDisplayMetrics().widthPixels-itemX)/2;
			}else {
				params.leftMargin = DensityUtil.dip2px(getContext(), 16);
			}
			params.rightMargin = params.leftMargin;
			params.topMargin = DensityUtil.dip2px(getContext(), 24);
			params.bottomMargin = params.topMargin;
		}
	}

	@Override
	public int getItemViewId() {
		return R.layout.item_child;
	}

	/**
	 * Rebinds every row, so the old selection loses its selected state and the new one gains it.
	 */
	public void setItemSelected(int position) {
		this.selected = position;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(com.elterel.base.adapter.BaseAdapter.ViewHolder holder, int position) {
		View convertView = holder.itemView;
		calItemX();
		convertView.setLayoutParams(params);
		ManageChildResp.Response_Body.Child child = (ManageChildResp.Response_Body.Child) getList().get(position);
		if(position==selected) {
			convertView.setSelected(true);
		}else {
			convertView.setSelected(false);
		}
		
		HeadView mHvAvatar = (HeadView) holder.get(convertView,R.id.hv_avatar);
		TextView mTvNickname = (TextView) holder.get(convertView,R.id.tv_nickname);
		TextView mTvAge = (TextView) holder.get(convertView,R.id.tv_age);

		//根据性别设置图标
		if("2".equals(child.getChildsex())){
			convertView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_child_girl));
			mTvNickname.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getContext(),R.drawable.ic_gril),null);
		}else if("1".equals(child.getChildsex())){
			convertView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_child_boy));
			mTvNickname.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getContext(),R.drawable.ic_boy),null);
		}else{
			// Any code other than "1" or "2", including null, gets the boy background but no sex
			// icon. Clearing the drawable matters because a reused view may still hold one.
			convertView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_child_boy));
			mTvNickname.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		
		mHvAvatar.setHeadImage(getContext(), child.getHeadurl(), 2,R.drawable.icon_default_baby);
		mTvNickname.setText(child.getChildname());
		
		mTvAge.setText(child.getChildinfo());
		
	}
}

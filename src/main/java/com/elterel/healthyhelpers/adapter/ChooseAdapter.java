/*
 * Lists dictionary items by name and shows a check mark on the row whose name equals the stored
 * checked code. It hides the divider under the last row. The list starts empty, and setCheckedcode
 * only stores the value, so rows change on their next bind.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.base.Dictitem;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;

import java.util.ArrayList;

public class ChooseAdapter extends BaseAdapter<Dictitem> {

	private String checkedcode = "";
	
	public ChooseAdapter(Context context) {
		super(context, new ArrayList<Dictitem>());
	}
	
	public String getCheckedcode() {
		return checkedcode;
	}

	public void setCheckedcode(String checkedcode) {
		this.checkedcode = checkedcode;
	}

	@Override
	public int getItemViewId() {
		return R.layout.setting_industrychoose_item;
	}

	@Override
	public void onBindViewHolder(com.elterel.base.adapter.BaseAdapter.ViewHolder holder, int position) {
		View convertView = holder.itemView;
		
		TextView timeTv = (TextView) holder.get(convertView,R.id.tv_indusname);
		ImageView checkedIv = (ImageView) holder.get(convertView,R.id.iv_checked);
		
		timeTv.setText(getItem(position).getItemname());
		// The last row hides its bottom divider, and every other row sets it visible again,
		// because views are reused.
		if(position==getItemCount()-1) {
			holder.get(convertView,R.id.view_line).setVisibility(View.GONE);
		}else {
			holder.get(convertView,R.id.view_line).setVisibility(View.VISIBLE);
		}
		// A name match shows the check mark and every other row hides it, so several rows are
		// marked only when names repeat.
		if(getItem(position).getItemname().equals(checkedcode)) {
			checkedIv.setVisibility(View.VISIBLE);
		}else {
			checkedIv.setVisibility(View.GONE);
		}
		
		
	}
	

}

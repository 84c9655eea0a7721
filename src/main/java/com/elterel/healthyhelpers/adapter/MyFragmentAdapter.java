/*
 * Binds the entries of the My page menu. Each row takes its label from MyFragment.names at the
 * same position and its top icon from the list map keyed by that label. Two flags show a message
 * badge on a fixed row.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.fragment.main.MyFragment;

import java.util.List;
import java.util.Map;

/**
 * Description: 我的fragment的Adapter
 */

public class MyFragmentAdapter extends BaseAdapter<Map<String, Integer>> {
    private boolean isMerchantMsgTip = false;
    private boolean isDoctorMsgTip = false;

    public MyFragmentAdapter(Context context, List<Map<String, Integer>> list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.myfrag_list_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        View v = holder.itemView;

        TextView textItemName = holder.get(v, R.id.frag_my_item_text);

        View ivMsgTip = holder.get(v, R.id.iv_msg_tag);
        // The list and MyFragment.names must line up by position. The map at each position holds a
        // drawable id under that row's name.
        textItemName.setText(MyFragment.names[position]);
        Drawable d = getContext().getResources()
                .getDrawable(getList().get(position).get(MyFragment.names[position]));
        if (d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            LogUtil.w("IIIII", "setbonds");
        }
        textItemName.setCompoundDrawables(null, d, null, null);
        // The merchant badge is on row 3 and the doctor badge on row 1. The merchant flag is
        // tested first.
        if (isMerchantMsgTip && position == 3) {
            ivMsgTip.setVisibility(View.VISIBLE);
        } else if (isDoctorMsgTip && position == 1) {
            //医生的消息提醒
            ivMsgTip.setVisibility(View.VISIBLE);
        } else {
            ivMsgTip.setVisibility(View.GONE);
        }
    }

    /**
     * The flags are read only during binding, so rows change only after the caller refreshes the
     * adapter.
     */
    public void showMerchantMsgTip(boolean show) {
        isMerchantMsgTip = show;
    }

    public void showDoctorsgTip(boolean show) {
        isDoctorMsgTip = show;
    }
}

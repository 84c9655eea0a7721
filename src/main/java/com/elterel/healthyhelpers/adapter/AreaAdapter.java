/*
 * Binds a list of area entries to rows of the setting_industrychoose_item layout, putting only
 * each area's name into the tv_indusname text view.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaAdapter extends BaseAdapter<QueryAreaResp.Response_Body.AreaList> {
    private Set<QueryAreaResp.Response_Body.AreaList> checkedAreaSet = new HashSet<>() ;
    public AreaAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        View v = holder.itemView;
        TextView mTextName = (TextView) holder.get(v,R.id.tv_indusname);
        // The row at a given position shows the entry at the same index of the backing list, so
        // that list and the item count must agree at bind time.
        mTextName.setText(getList().get(position).getAreaname());
    }

    @Override
    public int getItemViewId() {
        return R.layout.setting_industrychoose_item;
    }
}

/*
 * Shows the category titles above the article list, with the first position always labelled 全部
 * ("all") in place of its catalog name. One position at a time is marked selected, and
 * setItemSelected moves that mark.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;

import java.util.List;

public class RaiseDetialTitleAdapter extends BaseAdapter<QryArticlesCatalogResp.Response_Body.Catalogs> {


    /**
     * Starts at 0, so "all" is selected until setItemSelected is called.
     */
    private int selected = 0;
    public RaiseDetialTitleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.raise_detial_title_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        TextView t = (TextView) holder.get(v,R.id.text_raise_detail_title);
        if(0 == position) {
            t.setText("全部");
        }else{
            t.setText(getList().get(position).getCatalogname());
        }

        t.setSelected(this.selected == position);
    }

    /**
     * Redraws every row so both the old and the new selection change their look.
     */
    public void setItemSelected(int position){
        this.selected = position;
        notifyDataSetChanged();
    }
}

/*
 * Shared row binder for the nearby lists. It finds a head image and four text views in
 * near_item_layout and puts a location icon to the left of the distance view. It then passes the
 * item and those five views to dispatchItemWork, and subclasses decide what each view shows.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public abstract class NearAdapter<T> extends BaseAdapter<T> {

    public NearAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.near_item_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        HeadView mHeadView = holder.get(v, R.id.item_head_img);
        TextView mTextName = holder.get(v, R.id.text_name);
        TextView mTextDepartment = holder.get(v, R.id.text_departments);
        TextView mTextHospital = holder.get(v, R.id.text_hospital_name);
        TextView mTextDistance = holder.get(v, R.id.text_distance);

        // setCompoundDrawables needs the bounds set by hand; using the minimum size keeps the icon
        // at its own size. Subclasses may replace this icon.
        Drawable d = getContext().getResources().getDrawable(R.drawable.ic_location);
        if (d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        mTextDistance.setCompoundDrawables(d, null, null, null);
        mTextDistance.setCompoundDrawablePadding(12);
        // Unchecked cast of the base adapter's item to T.
        T info = (T) getItem(position);
        dispatchItemWork(info, mHeadView, mTextName, mTextDepartment, mTextHospital, mTextDistance);
    }

    /**
     * The views arrive in layout order: name, department, hospital name, distance.
     */
    public abstract void dispatchItemWork(T info,
            HeadView headImg,
            TextView textOnce,
            TextView textSecond,
            TextView textThrid,
            TextView textForth);
}

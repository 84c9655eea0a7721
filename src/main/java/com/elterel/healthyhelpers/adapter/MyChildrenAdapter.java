/*
 * Binds a list of children into my_follow_or_fans_item rows through the shared BaseAdapter, using
 * its holder lookups to find each row's views. The last list entry is drawn as an add tile showing
 * only ic_add_baby, while every other entry shows the child's name, info text, sex icon and an
 * edit button. Tapping edit opens MyBabyInfoActivity with the row's item and records the tapped
 * position in shared preferences.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MyBabyInfoActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class MyChildrenAdapter extends BaseAdapter<ManageChildResp.Response_Body.Child> {


    private Context context;

    public MyChildrenAdapter(Context context, List<ManageChildResp.Response_Body.Child> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getItemViewId() {
        return R.layout.my_follow_or_fans_item;
    }

    @Override
    public void onBindViewHolder(com.elterel.base.adapter.BaseAdapter.ViewHolder holder, final int position) {
        View v = holder.itemView;
        final HeadView mHeadView = (HeadView) holder.get(v, R.id.person_img);
        TextView mTextName = (TextView) holder.get(v, R.id.text_name);
        TextView mTextAge = (TextView) holder.get(v, R.id.text_location);
        Button mBtnEdit = (Button) holder.get(v, R.id.but_follow);
        // The item is fetched even for the final add tile, whose data is not shown.
        final ManageChildResp.Response_Body.Child userInfo = (ManageChildResp.Response_Body.Child) getList().get(position);
        LogUtil.w("IIIIIIIIII", "childere");
        // The last index is reserved for the add tile, so a list of n entries shows n - 1
        // children.
        if (position == getList().size() - 1) {
            mTextName.setVisibility(View.GONE);
            mTextAge.setVisibility(View.GONE);
            mBtnEdit.setVisibility(View.GONE);
            mHeadView.setHeadImage(getContext(), "", 2, R.drawable.ic_add_baby);
        } else {
            // Clears any sex icon left on a recycled view before deciding whether to set a new
            // one.
            mTextName.setCompoundDrawables(null, null, null, null);
            mTextName.setVisibility(View.VISIBLE);
            mTextAge.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.VISIBLE);
            mHeadView.setHeadImage(getContext(), userInfo.getHeadurl(), 2, R.drawable.icon_default_baby);
            mTextName.setText(userInfo.getChildname());
            mTextAge.setText(userInfo.getChildinfo());
            Drawable d = null;
            // "1" picks ic_boy and "2" picks ic_gril; any other value leaves the name without an
            // icon.
            if ("1".equals(userInfo.getChildsex())) {
                d = getContext().getResources().getDrawable(R.drawable.ic_boy);
            } else if ("2".equals(userInfo.getChildsex())) {
                d = getContext().getResources().getDrawable(R.drawable.ic_gril);
            }
            if (d != null) {
                // 设置图片边界
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                mTextName.setCompoundDrawables(null, null, d, null);
                mTextName.setCompoundDrawablePadding(8);
            }
            mBtnEdit.setText(R.string.my_baby_edit);
            mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ChildInfo", getItem(position));
                    intent.setClass(getContext(), MyBabyInfoActivity.class);
                    getContext().startActivity(intent);
                    // Stores the tapped position under "selectpostion" after starting the
                    // activity.
                    SysSharePres.getInstance().putInt("selectpostion", position);
                }
            });
            // For childsex "0" an empty name or head URL falls back to the session user's nickname
            // and head image, with icon_default_my replacing the baby placeholder.
            if ("0".equals(userInfo.getChildsex())) {
                mTextName.setText(StringUtil.isEmpty(userInfo.getChildname())
                        ? AppSession.getNickname() : userInfo.getChildname());

                mHeadView.setHeadImage(context, StringUtil.isEmpty(userInfo.getHeadurl())
                        ? AppSession.getHeadurl() : userInfo.getHeadurl(), 2, R.drawable.icon_default_my);

            }
        }
    }
}

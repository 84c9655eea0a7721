/*
 * Binds each doctor evaluation to a row that shows the reviewer's head image, nickname, a
 * satisfaction label and the review text.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.DoctorDetailActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryDoctorResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class DoctorEvaluateAdapter extends BaseAdapter<QryDoctorResp.Response_Body.Evals> {

    private DoctorDetailActivity mActivity;

    public DoctorEvaluateAdapter(Context context, List<QryDoctorResp.Response_Body.Evals> data) {
        super(context, data);
        if (context instanceof DoctorDetailActivity) {
            mActivity = (DoctorDetailActivity) context;
        }
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_doctor_evaluate;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        // The item is read by adapter position from the base adapter's list, and the row's views
        // are looked up through holder.get on every bind.
        QryDoctorResp.Response_Body.Evals item = getList().get(position);
        HeadView mIvHeadurl = holder.get(convertView, R.id.iv_headurl);
        TextView mTvNickname = holder.get(convertView, R.id.tv_nickname);
        TextView mTvStar = holder.get(convertView, R.id.tv_star);
        TextView mTvContent = holder.get(convertView, R.id.tv_content);

        mIvHeadurl.setHeadImage(getContext(), item.getHeadurl(), 2, R.drawable.icon_doctor_default);
        mTvNickname.setText(item.getNickname());
        // A star value of exactly 5 shows 非常满意. Any other value, including null, shows 满意.
        mTvStar.setText("5".equals(item.getStar()) ? "非常满意" : "满意");
        mTvContent.setText(item.getContent());
    }
}

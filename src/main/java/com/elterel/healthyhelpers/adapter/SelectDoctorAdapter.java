/*
 * Lists doctors to pick from. Each row shows the avatar, a nickname cut to four characters, the
 * department in brackets, the company, the expertise, the fee, the queue length and the doctor's
 * labels in a nested horizontal list. Tapping the advisory text puts the bound doctor into a
 * result Intent under "doctor", sets RESULT_OK on the hosting SelectDoctorListActivity and
 * finishes it.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.SelectDoctorListActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class SelectDoctorAdapter extends BaseAdapter<QryNearDoctorResp.Response_Body.Doctor>{
    /**
     * Set only when the adapter is built with a SelectDoctorListActivity; the advisory click needs
     * it to return the result.
     */
    private SelectDoctorListActivity mActivity;
    public SelectDoctorAdapter(Context context, List<QryNearDoctorResp.Response_Body.Doctor> list) {
        super(context, list);
        if(context instanceof SelectDoctorListActivity){
            mActivity = (SelectDoctorListActivity) context;
        }
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_select_doctor;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        View convertView =holder.itemView;
        final QryNearDoctorResp.Response_Body.Doctor data = getList().get(position);
        Log.i("jc",data.getCeurl()+"cccccccccccccccccccccc");

        HeadView mIvDoctorHeadurl = (HeadView ) holder.get(convertView,  R.id.iv_doctor_headurl);
        RecyclerView mRvLabel = (RecyclerView) holder.get(convertView, R.id.rv_label);
        TextView mTvDoctorNickname = (TextView) holder.get(convertView, R.id.tv_doctor_nickname);
        TextView mTvDepartment = (TextView) holder.get(convertView, R.id.tv_department);
        TextView mTvCompany = (TextView) holder.get(convertView, R.id.tv_company);
        TextView mTvGoodDesc = (TextView) holder.get(convertView, R.id.tv_good_desc);
        TextView mTvFee = (TextView) holder.get(convertView, R.id.tv_fee);
        TextView mTvServiceNum = (TextView) holder.get(convertView, R.id.tv_service_num);
        TextView mTvAdvisory = (TextView) holder.get(convertView, R.id.tv_advisory);


        // Nicknames over four characters are cut: "ABCDEF" shows "ABCD", while "ABC" is shown
        // whole. The nickname must not be null.
        mTvDoctorNickname.setText(data.getNickname().length() > 4 ? data.getNickname().substring(0,4) : data.getNickname() );
        mTvDepartment.setText("(" + data.getDepartment() + ")");
        mTvCompany.setText(data.getCompany());

        // An empty expertise shows 擅长：无 ("expertise: none"); otherwise the text follows 擅长：.
        mTvGoodDesc.setText(StringUtil.isEmpty(data.getGooddesc()) ? "擅长：无" : "擅长：" + data.getGooddesc());
        // The fee gets 元/次 ("yuan per visit") and the service number gets 人正在排队 ("people
        // queueing"), so a fee of 20 shows "20元/次".
        mTvFee.setText(data.getFee() + "元/次");
        mTvServiceNum.setText(data.getServicenum() + "人正在排队");

        mTvAdvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The doctor at the bound position is put into the Intent, so its type must be one
                // Intent extras can carry.
                intent.putExtra("doctor",getItem(position));
                // The picking activity gets RESULT_OK with the doctor and is closed, handing the
                // choice back to whoever started it.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        mIvDoctorHeadurl.setHeadImage(getContext(),data.getHeadurl(),2, R.drawable.icon_doctor_default);
        // Labels are comma separated. When the label is empty, the adapter is removed, so a
        // recycled row shows no labels.
        if (!StringUtil.isEmpty(data.getLabel())) {
            List<String> label = new ArrayList<>();
            // Split keeps empty labels between commas but drops trailing ones: "a,b,c" gives three
            // labels and "a,b," gives two.
            String[] labelarray = data.getLabel().split(",");
            for (String labels : labelarray) {
                label.add(labels);
            }
            // A new label adapter and layout manager are made on every bind, so a recycled row
            // never shows the labels of its last doctor.
            DoctorLabelAdapter doctorLabelAdapter = new DoctorLabelAdapter(getContext(), label);
            mRvLabel.setHasFixedSize(true);
            mRvLabel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // With nested scrolling off, the label list does not pass its scroll to the outer
            // list.
            mRvLabel.setNestedScrollingEnabled(false);
            mRvLabel.setAdapter(doctorLabelAdapter);
        } else {
            mRvLabel.setAdapter(null);
        }


    }

}

/*
 * Binds nearby doctors into the shared near row: a head image with a default doctor icon, then
 * nickname, department, company and distance in the four text views.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class NearbyDoctorAdapter extends NearAdapter<QryNearDoctorResp.Response_Body.Doctor> {

    /**
     * The raw List is passed on unchecked, so its items must be Doctor objects for
     * dispatchItemWork to receive them.
     */
    public NearbyDoctorAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void dispatchItemWork(QryNearDoctorResp.Response_Body.Doctor item,
            HeadView headImg,
            TextView textOnce,
            TextView textSecond,
            TextView textThrid,
            TextView textForth) {
        headImg.setHeadImage(getContext(), item.getHeadurl(), 2,
                R.drawable.icon_default_doctor);
        textOnce.setText(item.getNickname());
        textSecond.setText(item.getDepartment());
        textThrid.setText(item.getCompany());
        textForth.setText(item.getDistance());
    }
}

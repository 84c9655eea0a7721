/*
 * Shows one nearby hospital in the row views NearAdapter supplies: the picture with a default
 * icon, the hospital name, the location name and the distance, with the third text view hidden.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

/**
 * 附近医院列表适配器.
 *
 */
public class NearbyHospitalAdapter extends NearAdapter<QryNearHospitalResp.Response_Body.Hospital> {

    public NearbyHospitalAdapter(Context context, List<QryNearHospitalResp.Response_Body.Hospital> mHospitals) {
        super(context, mHospitals);
    }

    @Override
    public void dispatchItemWork(QryNearHospitalResp.Response_Body.Hospital itemInfo, HeadView headImg, TextView textOnce, TextView textSecond, TextView textThrid, TextView textForth) {
        headImg.setHeadImage(getContext(), itemInfo.getPicurl(), 2, R.drawable.icon_photo_default);
        textOnce.setText(itemInfo.getHosname());
        textSecond.setText(itemInfo.getLocatname());
        textThrid.setVisibility(View.GONE);
        // The first text view must sit in a LinearLayout or this cast throws; setting the width to
        // -1 (match parent) lets the name fill the row now that the third text is gone.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textOnce.getLayoutParams();
        params.width = -1;
        textOnce.setLayoutParams(params);
        textForth.setText(itemInfo.getDistance());

    }

}

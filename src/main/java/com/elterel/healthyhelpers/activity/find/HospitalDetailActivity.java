/*
 * Shows one nearby hospital from a serialized record passed in the Intent under "object". initView
 * binds the views and the dial button's listener, and initData fills in the name, distance,
 * address and phone. Tapping the address opens HospitalDetailMapActivity with the same record
 * under the same key. Tapping the button dials whatever text the button currently shows.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.HeadView;

public class HospitalDetailActivity extends BaseActivity {

    private TextView mTvAddress;
    private TextView mTvFrom;
    private Button mBtnAction;
    private TextView mTvNickname;
    private HeadView mHvAvatar;

    private QryNearHospitalResp.Response_Body.Hospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detial);
        hospital = (QryNearHospitalResp.Response_Body.Hospital)getIntent().getSerializableExtra("object");
        initView();
    }

    private void initView(){
        mHvAvatar = (HeadView) findViewById(R.id.hv_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mBtnAction = (Button) findViewById(R.id.btn_action);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        // The listener reads the button's own label rather than the record, so the number dialed
        // is whatever initData wrote there. It is registered even when no hospital was passed.
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.sendDialIntent(HospitalDetailActivity.this, mBtnAction.getText().toString());
            }
        });
        if(hospital != null){
            initData(hospital);
        }
    }
    /**
     * The parameter is final so the address click listener below can capture the record and
     * forward it to the map screen.
     */
    private void initData(final QryNearHospitalResp.Response_Body.Hospital hospital){
        mHvAvatar.setHeadImage(this, hospital.getPicurl(), 2);
        mTvNickname.setText(hospital.getHosname());
        mTvFrom.setText(hospital.getDistance());
        mTvAddress.setText(hospital.getAddress());
        // The button is made visible only when a phone number is present; otherwise it keeps the
        // visibility set in the layout.
        if(StringUtil.isNotEmpty(hospital.getTel())){
            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setText(hospital.getTel());
        }
        setCenterTitle(hospital.getHosname());
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.sendIntent(HospitalDetailActivity.this, HospitalDetailMapActivity.class, "object", hospital);
            }
        });
    }
}

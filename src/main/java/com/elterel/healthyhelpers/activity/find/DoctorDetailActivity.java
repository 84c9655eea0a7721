/*
 * Shows one nearby doctor's details. onCreate reads a serialized doctor record from the launching
 * Intent under the "object" key. initView then binds the layout's views and, when a record
 * arrived, initData copies its fields into them and sets the screen title to the nickname.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.widget.HeadView;

public class DoctorDetailActivity extends BaseActivity {

    private TextView mTvAddress;
    private TextView mTvFrom;
    private TextView mTvHospital;
    private TextView mTvDepartment;
    private TextView mTvNickname;
    private HeadView mHvAvatar;

    /**
     * Set once in onCreate from the Intent extra; when the extra is absent it stays null and the
     * views keep their layout defaults.
     */
    private QryNearDoctorResp.Response_Body.Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, because findViewById searches the layout inflated here.
        setContentView(R.layout.activity_doctor_detial);
        doctor = (QryNearDoctorResp.Response_Body.Doctor)getIntent().getSerializableExtra("object");
        initView();
    }

    private void initView(){
        mHvAvatar = (HeadView) findViewById(R.id.hv_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        if(doctor != null){
            initData(doctor);
        }
    }

    private void initData(QryNearDoctorResp.Response_Body.Doctor doctor){
        // Unlike the hospital and merchant screens, this passes icon_default_doctor as an extra
        // drawable argument to setHeadImage.
        mHvAvatar.setHeadImage(this, doctor.getHeadurl(), 2, R.drawable.icon_default_doctor);
        mTvNickname.setText(doctor.getNickname());
        mTvHospital.setText(doctor.getCompany());
        mTvDepartment.setText(doctor.getDepartment());
        mTvNickname.setText(doctor.getNickname());
        mTvAddress.setText(doctor.getLocatname());
        // The record's distance text is shown as-is; nothing is formatted here.
        mTvFrom.setText(doctor.getDistance());
        setCenterTitle(doctor.getNickname());
    }
}

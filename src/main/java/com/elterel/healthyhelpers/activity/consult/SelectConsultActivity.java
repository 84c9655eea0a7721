package com.elterel.healthyhelpers.activity.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.AdvisoryDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantWebActivity;
import com.elterel.healthyhelpers.base.activity.BaseActivity;

/**
 * 选择咨询: shown when the user has no open consult; a new one is asked of a doctor or of a
 * merchant.
 */
public class SelectConsultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_consult);
        setCenterTitle("选择咨询");
        findViewById(R.id.tv_consult_doctor).setOnClickListener(this);
        findViewById(R.id.tv_consult_merchant).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, v.getId() == R.id.tv_consult_doctor
                ? AdvisoryDoctorActivity.class : NearbyMerchantWebActivity.class));
        finish();
    }
}

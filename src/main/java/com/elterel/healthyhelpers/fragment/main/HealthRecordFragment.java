/*
 * Shows the health record screen, whose layout holds three form rows that each open a separate
 * activity when tapped. initView looks up the rows in the fragment's inflated view and registers
 * this fragment as their shared click listener. onClick then routes by view id to the physical
 * report, vaccine management or medical management activity.
 */
package com.elterel.healthyhelpers.fragment.main;

import android.content.Intent;
import android.view.View;

import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.mum.MedicalManageActivity;
import com.elterel.healthyhelpers.activity.mum.PhysicalReportActivity;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;

/**
 * 健康档案
 */
public class HealthRecordFragment extends BaseFragment implements View.OnClickListener {
    private FormEditView mFvPhysicalReport;
    private FormEditView mFvVaccineManage;
    private FormEditView mFvMedicalManage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_archives;
    }

    @Override
    protected void initView() {
        // getView() must be non-null here, so initView has to run after the layout from
        // getLayoutId is inflated; a missing id leaves the field null and the listener call fails.
        mFvPhysicalReport = (FormEditView) getView().findViewById(R.id.fv_physical_report);
        mFvVaccineManage = (FormEditView) getView().findViewById(R.id.fv_vaccine_manage);
        mFvMedicalManage = (FormEditView) getView().findViewById(R.id.fv_medical_manage);

        mFvPhysicalReport.setOnClickListener(this);
        mFvVaccineManage.setOnClickListener(this);
        mFvMedicalManage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed match no case and are ignored.
        switch (v.getId()){
            case R.id.fv_physical_report: //体检报告
                startActivity(new Intent(getActivity(), PhysicalReportActivity.class));

                break;
            case R.id.fv_vaccine_manage: //疫苗管理
                startActivity(new Intent(getActivity(), VaccineManageActivity.class));
                break;
            case R.id.fv_medical_manage: //就医管理
                startActivity(new Intent(getActivity(), MedicalManageActivity.class));
                break;
        }
    }
}

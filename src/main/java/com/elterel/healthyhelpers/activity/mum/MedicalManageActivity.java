/*
 * Reuses the report screen unchanged, but tags its events and pages with event type "2".
 */
package com.elterel.healthyhelpers.activity.mum;

/**
 * 就诊管理
 */
public class MedicalManageActivity extends PhysicalReportActivity {

    @Override
    protected String getEventType() {
        return "2";
    }
}

/*
 * Hosts SelectDoctorFragment and passes the doctor picked on a detail screen back to its own
 * caller. getFragment also registers this activity with ActivityManage each time it is called.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.SelectDoctorFragment;
import com.elterel.healthyhelpers.util.ActivityManage;

public class SelectDoctorListActivity extends BaseFragmentActivity {

	@Override
	protected BaseFragment getFragment() {
		ActivityManage.addActivity(this);
		return new SelectDoctorFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the doctor chosen by a screen opened with DOCTOR_DETAIL_REQUEST_CODE back to this screen's
		// caller, then closes.
		if(resultCode == RESULT_OK && requestCode == SelectDoctorFragment.DOCTOR_DETAIL_REQUEST_CODE && data != null) {
			Intent intent = new Intent();
			// Copies six extras one by one: doctorid, nickname, headurl, company, department and
			// fee; an extra that is missing is passed on as null.
			intent.putExtra("doctorid", data.getStringExtra("doctorid"));
			intent.putExtra("nickname", data.getStringExtra("nickname"));
			intent.putExtra("headurl", data.getStringExtra("headurl"));
			intent.putExtra("company", data.getStringExtra("company"));
			intent.putExtra("department", data.getStringExtra("department"));
			intent.putExtra("fee", data.getStringExtra("fee"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

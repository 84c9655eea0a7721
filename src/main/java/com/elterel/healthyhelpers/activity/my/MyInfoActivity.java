/*
 * Personal info screen that inflates its layout, then sends one ManageUser query with action "1"
 * for the session user id. The reply goes to an ApiCallback subclass that overrides no handler, so
 * the response passes only through ApiCallback's own handling.
 */
package com.elterel.healthyhelpers.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elterel.base.net.response.ResponseCallback;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageUser;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;

/**
 * 
 * 描述：个人信息
 */

public class MyInfoActivity extends BaseActivity{
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		doManageUserReq();
	}
	
	private void doManageUserReq() {
		ManageUser req = new ManageUser();
		req.setAction("1");
		req.setConsulterid(AppSession.getUserid());
		doRequest(req, new ManageUserCallback(this));
	}
	
	/**
	 * Of the three constructors, only the single-Context one is called, from doManageUserReq.
	 */
	private class ManageUserCallback extends ApiCallback<ManageUserResp> {

		public ManageUserCallback(Context context, ResponseCallback decorator) {
			super(context, decorator);
		}

		public ManageUserCallback(Activity activity, String tip) {
			super(activity, tip);
		}

		public ManageUserCallback(Context context) {
			super(context);
		}

	}

}

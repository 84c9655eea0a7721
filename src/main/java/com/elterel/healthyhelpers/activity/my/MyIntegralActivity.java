/*
 * Points screen that binds the info card, points field and description text once in onCreate. On
 * every onStart it queries the current user with ManageUser action "1" and fills those views from
 * the reply, so the points refresh each time the screen comes back into view.
 */
package com.elterel.healthyhelpers.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageUser;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;
import com.elterel.healthyhelpers.widget.InfoCardView;

import retrofit2.Response;

/**
 * 
 * 描述：积分
 */

public class MyIntegralActivity extends BaseActivity{
	
	private FormEditView pointFev;
	
	private InfoCardView mInfoCardView;
	
	private TextView descTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_myintegral_layout);
		initView();
	}
	
	private void initView(){
		// Views must be bound here before onStart fires the request, because the callback writes
		// to all three fields.
		mInfoCardView = new InfoCardView(findViewById(R.id.fl_info_card));
		pointFev = (FormEditView) findViewById(R.id.set_myPoint);
		descTv = (TextView) findViewById(R.id.set_my_desc);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		doQryUserInfoReq();
	}
	
	private void doQryUserInfoReq() {
		ManageUser req = new ManageUser();
		req.setAction("1");
		req.setConsulterid(AppSession.getUserid());
		doRequest(req, new ManageUserCallback(this));
	}
	
	private class ManageUserCallback extends ApiCallback<ManageUserResp> {
		public ManageUserCallback(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(
				Response response) {
			super.onResponseSuccess(response);
			ManageUserResp userResp = (ManageUserResp)response.body();
			//设置姓名
			mInfoCardView.setName(userResp.getResponsebody().getNickname());
			mInfoCardView.setHead(MyIntegralActivity.this,userResp.getResponsebody().getHeadurl());
			// The score string is used as is, so "120" becomes "120分" in the field and is also
			// embedded in the sentence below; the description is made visible only here, on a
			// successful reply.
			String score = userResp.getResponsebody().getScore();
			pointFev.setText(score + "分");
			descTv.setVisibility(View.VISIBLE);
			descTv.setText("您目前的积分是" + score + "分，继续加油哦！");
		}
	}
}

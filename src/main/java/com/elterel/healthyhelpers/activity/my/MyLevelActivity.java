/*
 * Level screen that binds its views once in onCreate. Each onStart sends a ManageUser query
 * (action "1", session user id), and a successful reply fills the info card's name and avatar and
 * the level field.
 */
package com.elterel.healthyhelpers.activity.my;

import android.content.Context;
import android.os.Bundle;

import com.elterel.base.util.StringUtil;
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
 * 描述：我之等级
 */

public class MyLevelActivity extends BaseActivity{
	
	private FormEditView levelFev;
	
	private InfoCardView mInfoCardView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mylevel_layout);
		initView();
	}
	
	private void initView(){
		mInfoCardView = new InfoCardView(findViewById(R.id.fl_info_card));
		levelFev = (FormEditView) findViewById(R.id.set_mylevel);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the level is fetched again rather than
		// cached.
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
			// The raw Response is cast to ManageUserResp; every view update below reads from its
			// response body.
			ManageUserResp userResp = (ManageUserResp)response.body();
			//设置姓名
			mInfoCardView.setName(userResp.getResponsebody().getNickname());
			mInfoCardView.setHead(MyLevelActivity.this,userResp.getResponsebody().getHeadurl());
			// The level string passes through StringUtil.getInteger and gets a "LV." prefix, so if
			// that call yields 3 the field reads "LV.3".
			levelFev.setText("LV."+StringUtil.getInteger(userResp.getResponsebody().getLevel()));
		}
	}
}

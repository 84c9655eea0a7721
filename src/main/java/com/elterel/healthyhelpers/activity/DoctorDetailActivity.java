/*
 * Shows one doctor's profile, fetched by QryDoctor with the session user id and the customerid
 * extra, and lists the doctor's evaluations below it. The response fills the views in initData,
 * which also attaches the click listeners, so the buttons only act once data exists. Submitting
 * returns the doctor's id, name, avatar, company, department and fee as the activity result. The
 * detail link expands the intro and good-at text.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.DoctorEvaluateAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryDoctor;
import com.elterel.healthyhelpers.meta.resp.QryDoctorResp;
import com.elterel.healthyhelpers.util.ActivityManage;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {

	private List<com.elterel.healthyhelpers.meta.resp.QryDoctorResp.Response_Body> doctorList = new ArrayList<>();

	private HeadView mIvHeadurl;
	private TextView mTvNickname;
	private TextView mTvDepartment;
	private TextView mTvCompany;
	private TextView mTvServicetimes;
	private TextView mTvGoodeval;
	private TextView mTvFee;
	private TextView mTvGooddesc;
	private TextView mTvTvIntro;
	private TextView mTvDetail;
	private Button mBtnSumbit;
	private RecyclerView        mRvDoctorEvaluate;
	private DoctorEvaluateAdapter mDoctorEvaluateAdapter;
	/**
	 * Null until the request succeeds; onClick relies on it, which is safe only because listeners
	 * are attached after it is set.
	 */
	private QryDoctorResp.Response_Body                                     doctorData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list_detail);
		initView();
		initRequest();
		ActivityManage.addActivity(this);
	}


	private void initView() {
		mIvHeadurl = (HeadView) findViewById(R.id.iv_headurl);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
		mTvDepartment = (TextView) findViewById(R.id.tv_department);
		mTvCompany = (TextView) findViewById(R.id.tv_company);
		mTvServicetimes = (TextView) findViewById(R.id.tv_servicetimes);
		mTvGoodeval = (TextView) findViewById(R.id.tv_goodeval);

		mTvFee = (TextView) findViewById(R.id.tv_fee);
		mTvGooddesc = (TextView) findViewById(R.id.tv_gooddesc);
		mTvTvIntro = (TextView) findViewById(R.id.tv_tv_intro);
		mTvDetail = (TextView) findViewById(R.id.tv_detail);

		mBtnSumbit = (Button) findViewById(R.id.btn_sumbit);
	}

	private void initRequest() {
		QryDoctor qry = new QryDoctor();
		// The dialog is dismissed on both success and failure.
		showProgressDialog();
		qry.setUserid(AppSession.getUserid());
		qry.setCustomerid(getIntent().getStringExtra("customerid"));
		doRequest(qry, new ApiCallback(this) {
			@Override
			public void onResponseSuccess(Response response) {
				super.onResponseSuccess(response);
				dismissProgressDialog();
				QryDoctorResp resp = (QryDoctorResp) response.body();
				doctorData = resp.getResponsebody();
				initData(doctorData);
			}

			@Override
			public void onResponseFailure(String errorCode, String errorMsg) {
				super.onResponseFailure(errorCode, errorMsg);
				dismissProgressDialog();
			}
		});

	}

	private void initData(com.elterel.healthyhelpers.meta.resp.QryDoctorResp.Response_Body data) {

		mIvHeadurl.setHeadImage(this,data.getHeadurl(),2,R.drawable.icon_doctor_default);
		mTvNickname.setText(data.getNickname());
		// The department is wrapped in parentheses, so "Cardiology" shows as "(Cardiology)".
		mTvDepartment.setText("(" + data.getDepartment() + ")");
		mTvCompany.setText(data.getCompany());
		mTvServicetimes.setText(data.getServicetimes());
		mTvGoodeval.setText(data.getGoodeval());
		mTvFee.setText(data.getFee());
		// An empty description or memo shows as "无".
		mTvGooddesc.setText(StringUtil.isEmpty(data.getGooddesc()) ? "无" : data.getGooddesc());
		mTvTvIntro.setText(StringUtil.isEmpty(data.getMemo()) ? "无" : data.getMemo());

		// With no memo there is nothing to expand, so the detail link is hidden.
		if (StringUtil.isEmpty(data.getMemo())) {
			mTvDetail.setVisibility(View.GONE);
		}

		mTvDetail.setOnClickListener(this);
		mBtnSumbit.setOnClickListener(this);

		// The evaluation list is built here from doctorData, the same object passed in as data.
		mRvDoctorEvaluate = (RecyclerView) findViewById(R.id.rv_doctor_evaluate);
		mDoctorEvaluateAdapter = new DoctorEvaluateAdapter(this, doctorData.getList());
		LinearLayoutManager ms = new LinearLayoutManager(this);
		mRvDoctorEvaluate.setLayoutManager(ms);
		mRvDoctorEvaluate.setAdapter(mDoctorEvaluateAdapter);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sumbit:
				Intent intent=new Intent();
				// Result extras the caller reads after RESULT_OK.
				intent.putExtra("doctorid",doctorData.getDoctorid());
				intent.putExtra("nickname", doctorData.getNickname());
				intent.putExtra("headurl", doctorData.getHeadurl());
				intent.putExtra("company", doctorData.getCompany());
				intent.putExtra("department", doctorData.getDepartment());
				intent.putExtra("fee",doctorData.getFee());
				setResult(RESULT_OK,intent);
				finish();
				break;

			case R.id.tv_detail:
				Log.i("jc","你点了我");
				// Hides the link after one use and lets both texts wrap onto several lines.
				mTvDetail.setVisibility(View.GONE);
				mTvTvIntro.setSingleLine(false);
				mTvGooddesc.setSingleLine(false);
				break;
			default:
				break;
		}
	}
}

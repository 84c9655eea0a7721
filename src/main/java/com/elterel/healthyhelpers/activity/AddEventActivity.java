/*
 * Screen for adding an event for a child, where the event type and child id come from the
 * launching intent. Incoming type 1 becomes a report (type "3") with date and clinic-city fields
 * shown. Type 2 becomes a medical record. The toolbar menu item triggers doSubmit, which validates
 * the input and uploads any images. Only after the upload succeeds does doAddEvent send the
 * AddEvent request. On success the screen returns RESULT_OK with the caller's position and
 * finishes. The layout, menu and submit steps are non-private methods, so subclasses can replace
 * them.
 */
package com.elterel.healthyhelpers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseImageUploadActivity;
import com.elterel.healthyhelpers.base.activity.BaseUploadImageMoreActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.AddEvent;
import com.elterel.healthyhelpers.meta.resp.AddEventResp;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

/*
 * 
 * 添加专科事件
 */
public class AddEventActivity extends BaseUploadImageMoreActivity{
	
	private FormEditView mFevChooseDate;
	private FormEditView mFevChooseAddress;
	protected EditText mEtContent;
	private LinearLayout mLlInfo;
		
	private String eventType;
	private String childId;
	private String recordType;
	/**
	 * Set by doSubmit and read later by doAddEvent, which runs from the asynchronous upload
	 * callback.
	 */
	protected String content;
	//诊所地址
	private final int CITY_REQ_CODE = 999; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                doSubmit();
                return false;
            }
        });
		
		eventType = getIntent().getStringExtra("eventType");
		childId = getIntent().getStringExtra("childId");
		
		// Must run before the branch below, which uses mLlInfo and mEtContent.
		initView();
		
		// Any type other than "1" or "2" is sent unchanged, and the info block keeps its layout
		// visibility.
		if ("1".equals(eventType)) {
			eventType = "3";
			setCenterTitle("添加报告");
			mLlInfo.setVisibility(View.VISIBLE);
		} else if ("2".equals(eventType)) {
			eventType = "2";
			recordType = "2";
			setCenterTitle("添加病历");
			mEtContent.setHint("请输入宝宝症状和药方");
		}
	}
	public int getContentViewId() {
		return R.layout.activity_add_event;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(getMenuViewId(), menu);
		return true;
	}
	
	public int getMenuViewId() {
		return R.menu.menu_add_event;
	}
	
	protected void initView() {
		mEtContent = (EditText) findViewById(R.id.et_content);
		mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
		mFevChooseDate = (FormEditView) findViewById(R.id.fev_choose_date);
		mFevChooseAddress = (FormEditView) findViewById(R.id.fev_choose_address);
		
		mFevChooseDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCalendarPop(mFevChooseDate);
			}
		});
		
		mFevChooseAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAddress();
			}
		});
	}
	
	private void showCalendarPop(final FormEditView feview) {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dpd = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so month 0 and day 5 become "-01-05" after
						// the year.
						String datetime = year + "-" + String.format("%02d", monthOfYear + 1)
								+ "-" + String.format("%02d", dayOfMonth);
						feview.setText(datetime);
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		dpd.show(getFragmentManager(), "Datepickerdialog");
	}
	
	/**
	 * 打开城市选择页面
	 */
	private void chooseAddress() {
		Intent cityIntent = new Intent(this, ChooseAreaActivity.class);
		cityIntent.putExtra("defaultArea", "");
		startActivityForResult(cityIntent, CITY_REQ_CODE);

	  }
	
	protected void doSubmit() {
		content = mEtContent.getText().toString().trim();
		
		// The date is required only while the info block is on screen, which is the report case;
		// content is always required.
		if (mLlInfo.isShown() && StringUtil.isEmpty(mFevChooseDate.getText().trim())) {
			CustomToast.shortShow("请选择日期");
		} else if (StringUtil.isEmpty(content)) {
			CustomToast.shortShow("2".equals(eventType) ? "请输入宝宝症状和药方" : "请输入内容");
		} else {
			// Images are uploaded first, and the event is sent only from the success callback with
			// the returned ids; on upload failure nothing further happens.
			doUpload(new BaseImageUploadActivity.OnUploadCallback() {
				@Override
				public void uploadImageSuccess(List<String> uploadFileId) {
					uploadImage = uploadFileId;
					doAddEvent();
				}

				@Override
				public void uploadImageFailure() {
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			
			//选择地址后回调
			if (requestCode == CITY_REQ_CODE) { 
				// areaname holds dash-separated names; the four municipalities keep the first
				// segment and others take the second, so "X省-Y市-Z区" gives "Y市".
				String[] names = data.getStringExtra("areaname").split("-");
				String city = "";
				if ("北京市".equals(names[0]) || "天津市".equals(names[0]) || "上海市".equals(names[0]) || "重庆市".equals(names[0])) {
					city = names[0];
				}else {
					city = names[1];
				}
				mFevChooseAddress.setText(city);
			}
		}
	}
	
	/**
	 * Replaced by the ids from the upload success callback before doAddEvent reads it.
	 */
	protected List<String> uploadImage = new ArrayList<String>();// 上传后的图片id
	/**
	 * 上传后台基础接口
	 */
	protected void doAddEvent() {
		AddEvent req = new AddEvent();
			req.setConsulterid(AppSession.getUserid());
			req.setId(childId);
			req.setEventtype(eventType);
			
		// Records carry only type and content, while reports ("3") carry content, clinic city and
		// date.
		if ("2".equals(eventType)) {
			req.setRecordtype(recordType);
			req.setRecordcontent(content);
		}
		if ("3".equals(eventType)) {
			req.setMedicalcontent(content);
			req.setMedicalplace(mFevChooseAddress.getText());
			req.setMedicaltime(mFevChooseDate.getText());
		}
		//附件ID
		if(null != uploadImage) {
			// List.toString gives "[a, b]", and stripping brackets and spaces turns it into the
			// comma list "a,b".
			String images = uploadImage.toString();
			if(StringUtil.isNotEmpty(images)){
				images = images.replace("[", "").replace("]", "").replace(" ", "");
				req.setAttchid(images);
			}
		}
		doRequest(req, new AddEventCallback(this));
	}

	private class AddEventCallback extends ApiCallback<AddEventResp> {

		public AddEventCallback(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(Response response) {
			super.onResponseSuccess(response);
			AddEventResp resp = (AddEventResp) response.body();
			
			Intent data = new Intent();
			// Hands back the position extra the caller supplied, or 0 if it is absent.
			data.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult( Activity.RESULT_OK, data);
			CustomToast.shortShow("添加成功");
			finish();
		}

		@Override
		public void onResponseFailure(String errorCode, String errorMsg) {
			super.onResponseFailure(errorCode, errorMsg);
		}
	}
}

/*
 * Shows a timeline of health events. Each row has a date block, an optional poster image, and
 * title or body text chosen by the event type. The constructor installs a click handler that opens
 * the chat screen for type 1 events and the detail screen for all others. onBindViewHolder stores
 * the row's views in fields and only then calls showTime, which writes to those same fields, so
 * that order must hold. setItemDateShow supplies the map that decides which rows show their date
 * block.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.PhysicalReportDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.widget.HeadView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventAdapter extends BaseAdapter<QryEventResp.Response_Body.Event> {
	private LinearLayout mLlDate;
	private TextView mTvDate;
	private TextView mTvMonth;
	private TextView mTvYear;
	private HeadView mHvPoster;
	private LinearLayout mLlContent;
	private TextView mTvTitle;
	private TextView mTvBody;

	/**
	 * Maps each event to whether its date block is visible. Every bound event needs an entry,
	 * because the Boolean read in onBindViewHolder is unboxed.
	 */
	private Map<QryEventResp.Response_Body.Event, Boolean> booleanMap = new HashMap<>();

	public EventAdapter(Context context, List data) {
		super(context, data);
		setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				// Both branches cast the context to Activity, so this adapter must be built with
				// an Activity context.
				if("1".equals(getList().get(pos).getEventtype())) { // 在线医生 走IM界面
					QryEventResp.Response_Body.Event consult = getList().get(pos);
					// The consult record uses the event id as both the consult id and the service
					// id, and uses the event's customer user name as the chat peer.
					ConsultObject mObject = new ConsultObject();
					mObject.setConsulteventid(consult.getEventid());
					mObject.setConsultcontent(consult.getQuestion());
					mObject.setConsulttime(consult.getCreatetime());
					mObject.setConsultuserid(AppSession.getUserid());
					mObject.setServiceeventid(consult.getEventid());// 医生引擎消息（别人）
					mObject.setServuserid(consult.getCustusername());
					mObject.setCustomerid(consult.getCustomerid());
					ChatUtil.toChatSyncHistory((Activity) context, consult.getCustusername(), mObject);
				} else { // 其他类型 走详情页面
					Intent intent = new Intent(getContext(), PhysicalReportDetailActivity.class);
					// The event itself travels as a Serializable extra under the key object. The
					// result comes back to the activity with request code 1000.
					intent.putExtra("object", (Serializable) getList().get(pos));
					((Activity)context).startActivityForResult(intent, 1000);
				}
			}
		});
	}

	@Override
	public int getItemViewId() {
		return R.layout.item_event;
	}

	public void setItemDateShow(Map<QryEventResp.Response_Body.Event, Boolean> map){
		this.booleanMap = map;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		View convertView = holder.itemView;
		QryEventResp.Response_Body.Event event = getList().get(position);
		mLlDate = holder.get(convertView, R.id.ll_date);
		mTvDate = holder.get(convertView, R.id.tv_date);
		mTvMonth = holder.get(convertView, R.id.tv_month);
		mTvYear = holder.get(convertView, R.id.tv_year);
		mHvPoster = holder.get(convertView, R.id.hv_poster);
		mLlContent = holder.get(convertView, R.id.ll_content);
		mTvTitle = holder.get(convertView, R.id.tv_title);
		mTvBody = holder.get(convertView, R.id.tv_body);

		// 日期
		mLlDate.setVisibility(booleanMap.get(event) ? View.VISIBLE : View.INVISIBLE);
		// Medical events that have a medical time show that time. Every other case, including a
		// medical event without one, shows the creation time.
		if("3".equals(event.getEventtype()) && StringUtil.isNotEmpty(event.getMedicaltime())) { // 就医,使用时间
			showTime(event.getMedicaltime());
		} else { // 其他,统一使用创建时间
			showTime(event.getCreatetime());
		}

		if (StringUtil.isNotEmpty(event.getAttchurl())) {
			mHvPoster.setVisibility(View.VISIBLE);
			// Attachment URLs are comma-separated, and only the first is shown. Rows with a poster
			// get a white background and three title lines; rows without one get light grey and
			// two lines.
			mHvPoster.setHeadImage(getContext(), event.getAttchurl().split(",")[0], 1, R.drawable.ic_article_default);
			mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			mTvTitle.setMaxLines(3);
			mTvBody.setVisibility(View.GONE);
		} else {
			mHvPoster.setVisibility(View.GONE);
			mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_grey));
			mTvTitle.setMaxLines(2);
			mTvBody.setVisibility(View.GONE);
		}
		// Types 4 and 5 clear the title.
		if ("1".equals(event.getEventtype())) { // 在线医生
			mTvTitle.setText(event.getQuestion());
			mTvBody.setText(event.getLastmsg());
			mTvBody.setVisibility(View.VISIBLE);
		} else if ("2".equals(event.getEventtype())) { // 症状和药方
			mTvTitle.setText(event.getRecordcontent());
			mTvBody.setVisibility(View.GONE);

			// For record type 2 the title becomes a fixed one-line label, and the record content
			// moves into the body, shown on up to two lines.
			if("2".equals(event.getRecordtype())) { // 2: 患者补充医生未提过的病历记录
				mTvTitle.setMaxLines(1);
				mTvBody.setMaxLines(2);

				mTvTitle.setText("症状和药方");
				mTvBody.setText(event.getRecordcontent());
				mTvBody.setVisibility(View.VISIBLE);
			}
		} else if ("3".equals(event.getEventtype())) { // 就医
			mTvTitle.setText(event.getMedicalcontent());
			mTvBody.setVisibility(View.GONE);
		}else if ("4".equals(event.getEventtype())) { // 待就医
			mTvTitle.setText("");
			mTvBody.setVisibility(View.GONE);
		}else if ("5".equals(event.getEventtype())) { // 已就医
			mTvTitle.setText("");
			mTvBody.setVisibility(View.GONE);
		}
	}

	private void showTime(String time) {
		// The time is read by fixed character positions: 0 to 4 for the year, 5 to 7 for the month
		// and 8 to 10 for the day. It therefore needs at least ten characters in that layout.
		mTvMonth.setText(time.substring(5, 7) + "月");
		mTvDate.setText(time.substring(8, 10));
		// The year text is shown only for events outside the current year.
		if(!DateUtil.isThisYear(time)) {
			mTvYear.setText(time.substring(0, 4));
		} else {
			mTvYear.setText("");
		}
	}
}

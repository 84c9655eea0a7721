/*
 * Binds past consultation events to rows of a history list. Each row shows the last message, the
 * responder's nickname, a relative time, the question or record text, an avatar and an evaluation
 * label. The label text comes from the OVERALL_EVAL dictionary entries loaded when the adapter is
 * created, with fixed Chinese fallbacks if that list is empty. Its colour is picked from the
 * event's evaluation result. The label is hidden when the event has no customer ID.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.Dictitem;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class HistoryAdvisoryAdapter extends BaseAdapter<QryEventResp.Response_Body.Event> {

	/**
	 * Loaded once for each adapter instance, when it is created. If this list is not empty it must
	 * hold at least three entries, in the same order as the good, medium and bad fallbacks,
	 * because the bind reads indexes 0 to 2 directly.
	 */
	private List<Dictitem> eval = DictitemDataUtil.getDictitem().getDictiemsByDictcode("OVERALL_EVAL");

	public HistoryAdvisoryAdapter(Context context, List<QryEventResp.Response_Body.Event> list) {
		super(context, list);
	}

	@Override
	public int getItemViewId() {
		return R.layout.myadvisory_history_item;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		View convertView = holder.itemView;
		QryEventResp.Response_Body.Event item = getList().get(position);
		TextView timeTv = holder.get(convertView, R.id.tv_time);
		TextView questionTv = holder.get(convertView, R.id.tv_question);
		TextView answerTv = holder.get(convertView, R.id.tv_answer);
		TextView servantTv = holder.get(convertView, R.id.tv_servant);
		TextView evaluationTv = holder.get(convertView, R.id.tv_evaluation);
		HeadView mIvAvatar = holder.get(convertView, R.id.iv_avatar);
		answerTv.setText(item.getLastmsg());
		servantTv.setText(item.getNickname());
		// lastmsgtime arrives as a string and is parsed with Long.valueOf, so a null or
		// non-numeric value throws NumberFormatException during bind.
		timeTv.setText(DateUtil.getDescriptionTimeFromTimestamp(Long.valueOf(item.getLastmsgtime())));
		// Event type "1" shows the question. Any other value, including null, shows the record
		// content. Calling equals on the literal means a null type causes no exception.
		if ("1".equals(item.getEventtype())) {
			questionTv.setText(item.getQuestion());
		}else{
			questionTv.setText(item.getRecordcontent());
		}
		mIvAvatar.setHeadImage(getContext(), item.getHeadurl(), 2, R.drawable.icon_default_doctor);

		// Result "0" gives green and entry 0, "1" gives orange and entry 1, and "2" gives the
		// secondary colour and entry 2. Any other value, including null, gives red with the fixed
		// awaiting-evaluation text.
		if ("0".equals(item.getEvalresult())) {
			evaluationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_green));
			evaluationTv.setText(eval.isEmpty() ? "好评" : eval.get(0).getItemname());
		} else if ("1".equals(item.getEvalresult())) {
			evaluationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_orange));
			evaluationTv.setText(eval.isEmpty() ? "中评" : eval.get(1).getItemname());
		} else if ("2".equals(item.getEvalresult())) {
			evaluationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
			evaluationTv.setText(eval.isEmpty() ? "差评" : eval.get(2).getItemname());
		} else {
			evaluationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_red));
			evaluationTv.setText("待评价");
		}
		
		if (StringUtil.isEmpty(item.getCustomerid())) {  //没有客户ID时不显示评价
			// Both branches set the visibility so that a recycled row never keeps the state of its
			// last item. INVISIBLE keeps the label's space in the layout.
			evaluationTv.setVisibility(View.INVISIBLE);
		}else{
			evaluationTv.setVisibility(View.VISIBLE);
		}

	}

}

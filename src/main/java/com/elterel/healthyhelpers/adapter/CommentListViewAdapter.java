/*
 * Turns a list of reply records into list rows, each showing one coloured line of author name, a
 * full-width colon and the reply text. Rows are inflated once and then reused through a holder
 * kept in the view's tag, and the coloured text is rebuilt on every bind.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.widget.StretchyTextView;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {

	private Context context = null;
	private List<ListEventResp.Response_Body.Event.Reply> list = null;

	public CommentListViewAdapter(List<ListEventResp.Response_Body.Event.Reply> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The list must be non-null, because its size is read here.
		LogUtil.w("IIIIIIIII", "comment  list isze---->" + list.size());

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable if the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row already carries its holder in its tag, so the lookup by view id is
		// skipped.
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_listview, null);

			LogUtil.w("IIIIIIIII", "getview----comment---->");

			mViewHolder = new ViewHolder();
			mViewHolder.textCOmment = (StretchyTextView) convertView
					.findViewById(R.id.text_comment);
			convertView.setTag(mViewHolder);
		}
		StringBuffer sb = new StringBuffer();
		// Both name and reply text must be non-null, since their lengths set the span bounds. For
		// example, author "Ann" (3 chars) with a 5-char reply gives spans 0–3, 3–4 and 4–9.
		String name = list.get(position).getReman();
		String name_img = "：";

		String conent = list.get(position).getRedesc();
		LogUtil.w("IIIIIIII", "replay --conent----" + conent);
		sb.append(name).append(
				name_img).append(conent);
		// Reply author in dark text, separator and reply body in secondary colour
		SpannableString ss = new SpannableString(sb);
		ss.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.black_de)), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.secondary_text)), name.length(), name.length()
						+ name_img.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.secondary_text)), name.length()
						+ name_img.length(), name.length() + name_img.length()
						+ conent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mViewHolder.textCOmment.setContent(ss);
		
		// Without a link movement method, any clickable spans in the text would not respond to
		// taps.
		mViewHolder.textCOmment.getContentTextView().setMovementMethod(LinkMovementMethod.getInstance());
		
		return convertView;
	}

	class ViewHolder {
		StretchyTextView textCOmment;
	}

}

/*
 * Shows the replies to an event, with an optional header row for the event itself. When an event
 * is set, position 0 reports TYPE_HEAD and is filled through CircleViewHolder, and all other
 * positions go to the base class. dispatchWork fills each reply's avatar, name, relative time and
 * text. A reply aimed at another person gets a "回复name：" prefix whose name opens that person's
 * detail page, while tapping the avatar opens the replier's page.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventReplyResp;
import com.elterel.healthyhelpers.widget.CircleViewHolder;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class CommentAdapter extends BaseCommentAdapter<QryEventReplyResp.Response_Body.Reply> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_COMMENT = 1;

    /**
     * The event shown as the header; while it is null, no row is a header.
     */
    private ListEventResp.Response_Body.Event mEvent;

    public ListEventResp.Response_Body.Event getEvent() {
        return mEvent;
    }

    public void setEvent(ListEventResp.Response_Body.Event event) {
        mEvent = event;
    }

    public CommentAdapter(Context context, List<QryEventReplyResp.Response_Body.Reply> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.ViewHolder holder, int position) {
        // Event type "2" selects layout type 2, and every other value, including null, selects 1.
        if (mEvent != null && getItemViewType(position) == TYPE_HEAD) {
            //事件内容
            View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_detail, null, false);
            int type;
            if ("2".equals(mEvent.getEventtype())) {
                //有图
                type = 2;
            } else {
                type = 1;
            }
            CircleViewHolder viewHolder = new CircleViewHolder(view, type, null);
            viewHolder.initContent(getContext(), mEvent, type);
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only while an event is set; the view-type test in
        // onBindViewHolder depends on this.
        if (mEvent != null && position == 0) {
            return TYPE_HEAD;
        } else return TYPE_COMMENT;
    }

    @Override
    void dispatchWork(final QryEventReplyResp.Response_Body.Reply item, HeadView mHead, TextView mName, TextView mDate,
                      TextView mContent) {
        mHead.setHeadImage(getContext(), item.getHeadpicurl(), 2, R.drawable.icon_default_my);
        mName.setText(item.getNickname());
        mDate.setText(DateUtil.getDescriptionTimeFromTimestamp(Long.parseLong(item.getRetime())));
        //如果是回复的回复则设置相应的回复名称
        if (StringUtil.isNotEmpty(item.getRepliedman())) {
            mContent.setText(setSpan(item));
        } else {
            mContent.setText(item.getRedesc());
        }
        //可响应消息点击事件
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MumDetailActivity.class);
                // Passes the replier's id (reman), while the span in setSpan passes the replied-to
                // id (repliedman).
                intent.putExtra("mumId", item.getReman());
                getContext().startActivity(intent);
            }
        });
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Builds "回复" + repliedname + "：" + content and applies the click, no-underline and colour
     * spans to the name only, from index 2 to 2 plus its length. For example, the name "abc"
     * covers indexes 2 to 5 of "回复abc：hi". All three spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * inserted at either edge is not styled.
     */
    private SpannableString setSpan(final QryEventReplyResp.Response_Body.Reply info) {
        String action = "回复";
        String repliedname = info.getRepliedname();
        String s = "：";
        String content = info.getRedesc();
        StringBuffer sb = new StringBuffer();
        sb.append(action).append(repliedname).append(s).append(content);
        SpannableString mSapnText = new SpannableString(sb);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.w("IIIIIIIII", "click==========");
                Intent intent = new Intent(getContext(), MumDetailActivity.class);
                intent.putExtra("mumId", info.getRepliedman());
                getContext().startActivity(intent);
            }
        };
        mSapnText.setSpan(clickableSpan, action.length(), action.length() + repliedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉下划线
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        mSapnText.setSpan(underlineSpan, action.length(), action.length() + repliedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.light_light_blue));
        mSapnText.setSpan(colorSpan, action.length(), action.length() + repliedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSapnText;
    }

}

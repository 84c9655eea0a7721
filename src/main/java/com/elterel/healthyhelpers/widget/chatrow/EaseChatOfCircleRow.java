/*
 * Chat row for circle notices: it inflates its own layout, caches its child views, then fills them
 * from string attributes on the message rather than from its body. An image URL attribute decides
 * between picture and text content. The sender's avatar, nickname and a relative time are always
 * set, and a numeric type attribute picks between a like icon and a comment text. onSetUpView
 * relies on the fields assigned in onFindViewById, so that lookup must run first.
 */
package com.elterel.healthyhelpers.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.widget.HeadView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * ClassName  :圈子信息 <br/>
 */
public class EaseChatOfCircleRow extends EaseChatRow {
    private TextView tvContent;//文字消息
    private TextView tvNickName;//昵称
    private TextView tvMsg;//提示信息
    private TextView tvTime;//时间
    private ImageView ivClickLike;//点赞
    private ImageView ivImageMsg;//图片消息
    private HeadView hvHeadView;//头像


    public EaseChatOfCircleRow(Context context,EMMessage message, int position, BaseAdapter adapter) {
        super(context,message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Inflates into this row itself, so the lookups in onFindViewById find the layout's views.
        inflater.inflate(R.layout.item_chatofcricle, this);
    }

    @Override
    protected void onFindViewById() {
        tvContent = ((TextView) findViewById(R.id.tv_text_msg));
        tvNickName= ((TextView) findViewById(R.id.tv_nickname));
        tvMsg= ((TextView) findViewById(R.id.tv_msg));
        tvTime= ((TextView) findViewById(R.id.tv_time));
        ivClickLike = ((ImageView) findViewById(R.id.iv_click_like));
        ivImageMsg= ((ImageView) findViewById(R.id.iv_image_msg));
        hvHeadView= ((HeadView) findViewById(R.id.hv_userhead));
    }

    @Override
    public void onSetUpView() {
        // The only branch is default, so every message type takes the same path.
        switch (message.getType()) {//消息类型
            default:
                String record_imgurl = message.getStringAttribute("record_imgurl", "");
                // A non-empty record_imgurl shows the picture and hides the text. An absent
                // attribute yields "" and takes the text branch instead.
                if(StringUtil.isNotEmpty(record_imgurl)){//圈子为图片消息
                    ivImageMsg.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    Glide.with(context).load(record_imgurl).placeholder(R.drawable.comm_attach_camera_default).centerCrop().into(ivImageMsg);
                }else{//圈子为文字消息
                    ivImageMsg.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                    String record_text = message.getStringAttribute("record_text", "");
                    tvContent.setText(record_text);
                }

                String executor_headurl = message.getStringAttribute("executor_headurl", "");
                // Falls back to icon_default_my, so an empty executor_headurl shows that drawable
                // clipped to a circle.
                hvHeadView.setHeadImage(context, executor_headurl, HeadView.TYPE_IMAGE_CIRCLE, R.drawable.icon_default_my);

                long msgTime = message.getMsgTime();
                // The message's timestamp from the chat SDK is turned into descriptive text by
                // DateUtil.
                String timeFromTimestamp = DateUtil.getDescriptionTimeFromTimestamp(msgTime);
                tvTime.setText(timeFromTimestamp);

                String executor_nickname = message.getStringAttribute("executor_nickname", "");
                tvNickName.setText(executor_nickname);

                // A missing type attribute defaults to "-1" and parses to -1, which matches
                // neither case below. A non-numeric value makes parseInt throw
                // NumberFormatException.
                int type = Integer.parseInt(message.getStringAttribute("type", "-1"));
                // For any type other than 202 and 203, the visibility of tvMsg and ivClickLike is
                // left as it was.
                if(type==202){//点赞提醒
                    tvMsg.setVisibility(View.GONE);
                    ivClickLike.setVisibility(View.VISIBLE);
                }else if(type==203){//评论提醒
                    String executor_msg = message.getStringAttribute("executor_msg","");
                    tvMsg.setText(executor_msg);
                    tvMsg.setVisibility(View.VISIBLE);
                    ivClickLike.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole adapter rather than only this row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Tapping the bubble has no effect for this row.
     */
    @Override
    protected void onBubbleClick() {//气泡点击事件
    }
}

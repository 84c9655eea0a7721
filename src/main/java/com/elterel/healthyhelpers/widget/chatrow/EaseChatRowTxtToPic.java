/*
 * Shows a text message whose body is an image address as a picture row. onSetUpView loads that
 * address into the inherited imageView with Glide, and a tap on the bubble opens
 * ShowCompleteImgActivity with the same address.
 */
package com.elterel.healthyhelpers.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ShowCompleteImgActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;

/**
 * ClassName  :文字消息里的图片（msgtype 为 picture，文字是图片地址）<br/>
 */
public class EaseChatRowTxtToPic extends EaseChatRowImage {

    public EaseChatRowTxtToPic(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        Glide.with(context).load(getImgUrl()).placeholder(R.drawable.comm_attach_camera_default).into(imageView);
        // 收到的消息显示即为已读
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // The conversation is looked up by the sender's id. When none exists, the message is
            // left as it is.
            EMConversation c = EMClient.getInstance().chatManager().getConversation(message.getFrom());
            if (c != null) c.markMessageAsRead(message.getMsgId());
        }
    }

    /**
     * 点击图片时 打开大图
     */
    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(getContext(), ShowCompleteImgActivity.class);
        // The address goes under "imgurl", so the receiving screen must read it under that key.
        intent.putExtra("imgurl", getImgUrl());
        getContext().startActivity(intent);
    }

    private String getImgUrl() {
        // The cast assumes a text body; any other body type throws ClassCastException here.
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }
}

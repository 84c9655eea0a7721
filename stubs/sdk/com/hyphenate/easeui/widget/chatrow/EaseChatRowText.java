// Stand-in for EaseUI's EaseChatRowText: a text bubble with smileys.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {
    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        setBubble(contentView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        contentView.setText(EaseSmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
        handleTextMessage();
    }

    /** A received text counts as read once shown. */
    protected void handleTextMessage() {
        if (message.direct() != EMMessage.Direct.RECEIVE) return;
        EMConversation c = EMClient.getInstance().chatManager().getConversation(message.getFrom());
        if (c != null) c.markMessageAsRead(message.getMsgId());
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    /** A text has nothing to open. */
    @Override
    protected void onBubbleClick() {
    }
}

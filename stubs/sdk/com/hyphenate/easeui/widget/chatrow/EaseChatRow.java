// Stand-in for EaseUI's EaseChatRow: one message row of a chat list. Stock rows are built in code: a
// time line, then a bubble on the sender's side. Bubble clicks go to the list's listener first.
package com.hyphenate.easeui.widget.chatrow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList.MessageListItemClickListener;
import com.hyphenate.util.DateUtils;

import java.util.Date;

public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView timeStampView;
    protected View bubbleLayout;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
    }

    protected void setBubble(View bubble) {
        timeStampView = new TextView(context);
        timeStampView.setGravity(Gravity.CENTER);
        timeStampView.setTextColor(Color.GRAY);
        addView(timeStampView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(sent ? Gravity.END : Gravity.START);
        line.setPadding(pad, pad / 2, pad, pad / 2);
        bubble.setBackgroundColor(sent ? 0xFFA8E27B : Color.WHITE);
        bubble.setPadding(pad, pad, pad, pad);
        line.addView(bubble);
        addView(line, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bubbleLayout = bubble;
    }

    /**
     * Stub rows have no avatar, nickname or send-status views, unlike EaseUI's, so only the time
     * line, the bubble clicks and the status callback are set up.
     */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        if (timeStampView != null) {
            Object prev = position > 0 ? adapter.getItem(position - 1) : null;
            timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timeStampView.setVisibility(prev instanceof EMMessage
                    && DateUtils.isCloseEnough(message.getMsgTime(), ((EMMessage) prev).getMsgTime()) ? GONE : VISIBLE);
        }
        View bubble = bubbleLayout != null ? bubbleLayout : this;
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(EaseChatRow.this.message)) onBubbleClick();
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener == null) return false;
                itemClickListener.onBubbleLongClick(EaseChatRow.this.message);
                return true;
            }
        });
        if (message.status() == EMMessage.Status.INPROGRESS || message.status() == EMMessage.Status.CREATE) {
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    update();
                }

                @Override
                public void onError(int code, String error) {
                    update();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
        onSetUpView();
    }

    private void update() {
        post(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    /** Opens a file, link or place in another app, if there is one. */
    protected void startView(Uri uri, String type) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}

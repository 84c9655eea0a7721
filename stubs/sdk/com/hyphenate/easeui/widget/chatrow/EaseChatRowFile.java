// Stand-in for EaseUI's EaseChatRowFile: the file name in a bubble; a click opens the file (or its
// remote copy) in another app.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseChatRowFile extends EaseChatRow {
    protected TextView fileNameView;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        fileNameView = new TextView(context);
        setBubble(fileNameView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        fileNameView.setText(((EMFileMessageBody) message.getBody()).getFileName());
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File local = new File(body.getLocalUrl());
        // A missing local file is opened by its remote link here; EaseUI instead opens a screen
        // that downloads it first.
        startView(local.isFile() ? Uri.fromFile(local) : Uri.parse(body.getRemoteUrl()), mimeType());
    }

    protected String mimeType() {
        return "*/*";
    }
}

// Stand-in for EaseUI's EaseChatRowImage: the picture (local file, else thumbnail or remote copy) in
// a bubble; a click opens it in another app.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseChatRowImage extends EaseChatRowFile {
    protected ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        imageView = new ImageView(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        setBubble(imageView);
    }

    @Override
    protected void onSetUpView() {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        File local = new File(body.getLocalUrl());
        if (local.isFile()) {
            Glide.with(context).load(local).into(imageView);
        } else {
            Glide.with(context).load(body.getThumbnailUrl().isEmpty() ? body.getRemoteUrl() : body.getThumbnailUrl()).into(imageView);
        }
    }

    @Override
    protected String mimeType() {
        return "image/*";
    }
}

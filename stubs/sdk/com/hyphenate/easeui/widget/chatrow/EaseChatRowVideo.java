// Stand-in for EaseUI's EaseChatRowVideo: a file row whose click plays the video in another app.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowVideo extends EaseChatRowFile {
    public EaseChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String mimeType() {
        return "video/*";
    }
}

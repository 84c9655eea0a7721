// Stand-in for EaseUI's EaseChatRowBigExpression: the stand-in has no sticker pictures, so the
// expression's text is shown as a text row.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowBigExpression extends EaseChatRowText {
    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}

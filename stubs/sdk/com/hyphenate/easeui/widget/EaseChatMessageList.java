// Stand-in for EaseUI's EaseChatMessageList: a plain ListView of chat rows, and the row click listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;

public class EaseChatMessageList extends ListView {
    public EaseChatMessageList(Context context) {
        super(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MessageListItemClickListener {
        /** True when handled; otherwise the row handles the click itself. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);
    }
}

// Stand-in for EaseUI's EaseChatRowLocation: the address in a bubble; a click shows the place in a
// map app.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowLocation extends EaseChatRow {
    protected TextView addressView;

    public EaseChatRowLocation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        addressView = new TextView(context);
        setBubble(addressView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        addressView.setText(((EMLocationMessageBody) message.getBody()).getAddress());
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A click hands a geo: URI to any map app, whereas EaseUI opens its own Baidu map activity.
     */
    @Override
    protected void onBubbleClick() {
        EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
        String at = body.getLatitude() + "," + body.getLongitude();
        startView(Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(body.getAddress()) + ")"), null);
    }
}

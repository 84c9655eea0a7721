/*
 * Variant of ChatAdapter that keeps the parent's cursor lookup, getItem and item click listener,
 * but renders every message as an EaseChatOfCircleRow, whatever its type or custom attributes.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.healthyhelpers.widget.chatrow.EaseChatOfCircleRow;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatOfCircleAdapter extends ChatAdapter {

    public ChatOfCircleAdapter(Context context, Cursor c, String[] from) {
        super(context, c, from);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = (EMMessage) getItem(position);
        // No type switch runs here, so createChatRow and its link handlers are never used by this
        // adapter.
        EaseChatRow chatRow = new EaseChatOfCircleRow(mContext,message,position,this);
        chatRow.setUpView(message, position, itemClickListener);
        return chatRow;
    }
}

/*
 * Shows unread circle notifications in a read-only chat list, using an adapter built for them.
 * Rows are chosen by action type 202 or 203 with read = 0. Tapping a bubble opens the circle
 * detail screen for the message's record id.
 */
package com.elterel.healthyhelpers.fragment.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.View;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.CirclesOfMomDetailActivity;
import com.elterel.healthyhelpers.adapter.ChatAdapter;
import com.elterel.healthyhelpers.adapter.ChatOfCircleAdapter;
import com.elterel.healthyhelpers.db.SqlStr;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

public class HelpersChatOfCircleFragment extends HelpersChatFragment {
    @Override
    protected void initView() {
        super.initView();
        inputMenu.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    protected ChatAdapter initChatAdapter(Cursor cursor) {
        // The cursor is read through SqlStr.PROJECTION_FROM rather than the parent's adapter
        // setup.
        return new ChatOfCircleAdapter(getActivity(), cursor, SqlStr.PROJECTION_FROM);
    }

    @Override
    protected String getSelection() {
        // Rows stay in this list only while read is 0, and markAsRead below is empty, so this
        // fragment never clears them itself.
        return "(action_type='202' or action_type='203') and read = 0";
    }

    @Override
    protected void markAsRead(String id) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {

        // If reading record_id throws, the activity is not started and the error is only logged.
        try {
            Intent intent = new Intent(getActivity(), CirclesOfMomDetailActivity.class);
            intent.putExtra("eventid", message.getStringAttribute("record_id"));
            startActivity(intent);

        } catch (HyphenateException e) {
            LogUtil.e("XXXXXXXXXXXXXX", e.getMessage());
        }
        // Returns true in both paths, so the parent's bubble-click handling never runs.
        return true;
    }
}

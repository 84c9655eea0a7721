/*
 * Read-only chat history: it hides the input menu after the parent builds the view, and shows only
 * rows for this eventId.
 */
package com.elterel.healthyhelpers.fragment.chat;

import android.view.View;

public class HelpersChatHistoryFragment extends HelpersChatFragment {

    @Override
    protected void initView() {
        super.initView();
        inputMenu.setVisibility(View.GONE);
    }

    @Override
    protected String getSelection() {
        return String.format("event_id='%s'", eventId);
    }
}

/*
 * Read-only sync chat history: it hides the input menu and turns off the parent's automatic
 * refresh.
 */
package com.elterel.healthyhelpers.fragment.chat;

import android.view.View;

public class HelpersChatSyncHistoryFragment extends HelpersChatSyncFragment {

    @Override
    protected void initView() {
        super.initView();
        inputMenu.setVisibility(View.GONE);
    }

    @Override
    protected boolean isNeedAutoRefresh() {
        return false;
    }
}

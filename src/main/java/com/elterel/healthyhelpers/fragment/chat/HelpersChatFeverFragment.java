/*
 * Limits the parent chat list to rows whose event_id equals this fragment's eventId.
 */
package com.elterel.healthyhelpers.fragment.chat;

public class HelpersChatFeverFragment extends HelpersChatFragment {
    @Override
    protected String getSelection() {
        return String.format("event_id='%s'", eventId);
    }
}

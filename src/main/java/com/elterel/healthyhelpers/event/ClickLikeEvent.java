/*
 * Wraps one event item from the event-list response in a mutable holder. The constructor and the
 * setter both overwrite the same single field, and neither checks for null.
 */
package com.elterel.healthyhelpers.event;

import com.elterel.healthyhelpers.meta.resp.ListEventResp;

public class ClickLikeEvent {
    private ListEventResp.Response_Body.Event event;

    public ClickLikeEvent(ListEventResp.Response_Body.Event event) {
        this.event = event;
    }

    public ListEventResp.Response_Body.Event getEvent() {
        return event;
    }

    public void setEvent(ListEventResp.Response_Body.Event event) {
        this.event = event;
    }
}

/*
 * Refresh request whose type stays 0 when built without an argument. Subscribers choose between
 * reloading and redrawing by getType.
 */
package com.elterel.healthyhelpers.event;

/**
 * Type 1 only redraws the list; the no-arg constructor (type 0) asks for the data to be reloaded.
 */
public class RefreshEvent {
    private int type;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

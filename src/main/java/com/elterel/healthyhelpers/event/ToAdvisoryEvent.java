/*
 * Holds one boolean flag, exposed by getType, which defaults to false.
 */
package com.elterel.healthyhelpers.event;

public class ToAdvisoryEvent {

    private boolean toadvisory;

    public ToAdvisoryEvent(){
    }

    public ToAdvisoryEvent(boolean type) {
        this.toadvisory = type;
    }

    public boolean getType() {
        return toadvisory;
    }
}

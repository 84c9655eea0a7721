/*
 * Reports a payment outcome as one of three integer type codes, readable only through getType.
 */
package com.elterel.healthyhelpers.event;

public class RefreshWXPayEvent {
    public static final int TYPE_PAY_SUCCESS = 0;
    public static final int TYPE_PAY_CANCEL = 1;
    public static final int TYPE_PAY_FAILURE = 2;

    private int type;

    /**
     * Leaves type at 0, which equals TYPE_PAY_SUCCESS.
     */
    public RefreshWXPayEvent(){
    }

    public RefreshWXPayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

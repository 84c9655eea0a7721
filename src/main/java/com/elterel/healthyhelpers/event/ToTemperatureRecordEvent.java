/*
 * Holds one boolean exposed as getType. It is false when the event is built with no argument, and
 * the value never changes after construction.
 */
package com.elterel.healthyhelpers.event;

/*
 * 温度测量记录跳转
 */
public class ToTemperatureRecordEvent {

    private boolean toadvisorydoctor;

    public ToTemperatureRecordEvent(){
    }

    public ToTemperatureRecordEvent(boolean type) {
        this.toadvisorydoctor = type;
    }

    public boolean getType() {
        return toadvisorydoctor;
    }
}

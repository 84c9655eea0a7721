/*
 * Carries one boolean read back through getType. The no-argument constructor leaves it false.
 */
package com.elterel.healthyhelpers.event;

public class ToAdvisoryDoctorEvent {

    private boolean toadvisorydoctor;

    public ToAdvisoryDoctorEvent(){
    }

    public ToAdvisoryDoctorEvent(boolean type) {
        this.toadvisorydoctor = type;
    }

    public boolean getType() {
        return toadvisorydoctor;
    }
}

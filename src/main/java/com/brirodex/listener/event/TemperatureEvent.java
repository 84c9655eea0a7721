/*
 * Message carrying a mode, a result code and a reading. All three are set once in the constructor
 * and only read afterwards.
 */
package com.brirodex.listener.event;

import com.brirodex.listener.db.Temperature;

/**
 * A reading or state from a source other than the local Bluetooth link. type 0: local mode,
 * 1: remote mode; result 2: cleared, 4: a new reading in temperature.
 */
public class TemperatureEvent {
    private final int type;
    private final int result;
    /**
     * Meaningful for result 4. With other results it holds whatever the sender passed.
     */
    private final Temperature temperature;

    public TemperatureEvent(int type, int result, Temperature temperature) {
        this.type = type;
        this.result = result;
        this.temperature = temperature;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public Temperature getTemperature() {
        return temperature;
    }
}

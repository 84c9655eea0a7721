/*
 * Plain greenDAO entity that TemperatureDao maps to one TEMPERATURE row. The DAO builds it through
 * the all-fields constructor when reading, and sets id after an insert.
 */
package com.brirodex.listener.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One thermometer reading: utc in milliseconds, temperature in degrees Celsius, syncState true once
 * uploaded.
 */
@Entity
public class Temperature {
    /**
     * Null until inserted. A null id lets the AUTOINCREMENT column choose the key, and
     * TemperatureDao then writes the new row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    private long utc;
    private float temperature;
    private boolean syncState;

    public Temperature(Long id, long utc, float temperature, boolean syncState) {
        this.id = id;
        this.utc = utc;
        this.temperature = temperature;
        this.syncState = syncState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean getSyncState() {
        return syncState;
    }

    public void setSyncState(boolean syncState) {
        this.syncState = syncState;
    }
}

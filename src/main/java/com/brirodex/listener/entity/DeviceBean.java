/*
 * Mutable holder for one scanned device. DeviceAdapter reads all four fields to fill a row,
 * showing signal with a dBm suffix and connected as a connected or disconnected label.
 */
package com.brirodex.listener.entity;

/**
 * A thermometer found by the scan: name, address, whether it is the connected one, and its signal
 * strength in dBm.
 */
public class DeviceBean {
    private String name;
    private String address;
    private boolean connected;
    /**
     * Signal strength in dBm exactly as the caller passes it, e.g. -67. No range check is made.
     */
    private int signal;

    public DeviceBean(String name, String address, boolean connected, int signal) {
        this.name = name;
        this.address = address;
        this.connected = connected;
        this.signal = signal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}

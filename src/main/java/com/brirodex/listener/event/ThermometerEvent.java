/*
 * Carries one GATT callback or connection request from the thermometer service to its subscribers.
 * The action code says which getters hold data, and the others keep their defaults of 0 or null.
 */
package com.brirodex.listener.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Bluetooth thermometer event. Actions: 0 connection state changed (status, result = new state,
 * device), 1 connection could not be made or was lost without a callback, 2 connect request
 * (address), 3 services discovered (status), 4 characteristic read (status, characteristic), 5
 * characteristic written (status, characteristic), 6 characteristic changed (characteristic), 7
 * descriptor read and 8 descriptor written (status, descriptor), 9 remote RSSI read (status,
 * result = rssi).
 */
public class ThermometerEvent {
    private final int action;
    private int status;
    private int result;
    private String address;
    private BluetoothDevice device;
    /**
     * The service passes a copy here, so the value belongs to this event alone.
     */
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;

    /**
     * Used for actions 1 and 2. Only action and address are set, so status and result are 0, and
     * device, characteristic and descriptor are null.
     */
    public ThermometerEvent(int action, String address) {
        this.action = action;
        this.address = address;
    }

    /**
     * Used for the GATT callback actions. address stays null, so a receiver identifies the
     * thermometer through getDevice instead.
     */
    public ThermometerEvent(int action, int status, int result, BluetoothDevice device,
                            BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {
        this.action = action;
        this.status = status;
        this.result = result;
        this.device = device;
        this.characteristic = characteristic;
        this.descriptor = descriptor;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }
}

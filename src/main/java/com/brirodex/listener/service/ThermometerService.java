/*
 * Owns at most one BluetoothGatt link and turns every GATT callback into a ThermometerEvent on the
 * EventBus, posted from the callback's thread. A client binds, calls initialize once and then
 * connect. After STATE_CONNECTED the service starts discovery itself, and action 3 signals that
 * the characteristic helpers can find their characteristics. Each helper returns false without a
 * link, service or characteristic; true only means the request was issued, and its outcome arrives
 * later as an event. close() nulls mBluetoothGatt when the link ends or the last client unbinds.
 */
package com.brirodex.listener.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.util.ByteUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Bound service holding the GATT link to the thermometer. Every GATT callback is posted as a
 * ThermometerEvent (action codes in that class); the caller runs one GATT request at a time and
 * waits for its event before the next.
 * Value layouts: ONLINE (notify) byte 1..3 temperature in 0.01 degrees, little-endian; OFFLINE
 * (notify, one stored record each) byte 0..1 temperature in 0.01 degrees, byte 4..5 year, 6 month
 * (0-based), 7 day (0-based), 8 hour, 9 minute, 10 second; BATTERY (read, notify) byte 0 percent;
 * UTC (write) the 7 bytes of ByteUtils.dateToByte.
 */
public class ThermometerService extends Service {
    private static final String TAG = ThermometerService.class.getSimpleName();

    /**
     * Every characteristic below is looked up inside this service, so a device without it makes
     * all the helpers return false.
     */
    public static final UUID SERVICE_THERMOMETER = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_ONLINE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_OFFLINE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_BATTERY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UTC = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor that enableNotify writes to switch notifications on at the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Compared by connect to tell a reconnect to the same device from a switch to another one.
     */
    private String mDeviceAddress;
    private TemperatureDao mTemperatureDao;

    public class LocalBinder extends Binder {
        public ThermometerService getService() {
            return ThermometerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding the last client releases the link, so no GATT object outlives the bound
        // clients.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Keeps the DAO of the readings and looks up the Bluetooth adapter; false when the device has
     * none.
     */
    public boolean initialize(TemperatureDao temperatureDao) {
        mTemperatureDao = temperatureDao;
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager is treated like a missing adapter, so initialize returns
        // false instead of throwing.
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Connects to the device at address; the outcome arrives as action 0. A link to another device
     * is closed first. When no connection can be started, action 1 is posted.
     */
    public boolean connect(String address) {
        // Also reached when initialize was not called or returned false, and when Bluetooth is
        // off. Callers learn of it both from the false return and from action 1.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || address == null) {
            EventBus.getDefault().post(new ThermometerEvent(1, address));
            return false;
        }
        if (mBluetoothGatt != null && address.equals(mDeviceAddress)) {
            // Same address and a live GATT object means a reconnect on that object rather than
            // opening a second one.
            return mBluetoothGatt.connect();
        }
        // Only one GATT object is kept, so any old one is closed before a new device is opened.
        close();
        try {
            // autoConnect is false, so the stack makes one direct attempt and reports the result
            // as action 0.
            mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        } catch (IllegalArgumentException e) {
            // getRemoteDevice rejects malformed addresses. mBluetoothGatt is then still null from
            // close() above, so the check below posts action 1.
            Log.e(TAG, "Invalid address " + address);
        }
        if (mBluetoothGatt == null) {
            EventBus.getDefault().post(new ThermometerEvent(1, address));
            return false;
        }
        // The reconnect branch needs both a live GATT object and this address, so a failed attempt
        // is never reused.
        mDeviceAddress = address;
        return true;
    }

    /**
     * Keeps the GATT object. The resulting DISCONNECTED callback is what closes it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public boolean enableNotifyTemperature() {
        return enableNotify(CHARACTERISTIC_ONLINE);
    }

    public boolean enableNotifyBattery() {
        return enableNotify(CHARACTERISTIC_BATTERY);
    }

    public boolean readBattery() {
        BluetoothGattCharacteristic characteristic = getCharacteristic(CHARACTERISTIC_BATTERY);
        // The percentage arrives later as action 4, not through this return value.
        return characteristic != null && mBluetoothGatt.readCharacteristic(characteristic);
    }

    /** Writes the phone's local date and time to the device clock that stamps its stored records. */
    public boolean syncUtc() {
        BluetoothGattCharacteristic characteristic = getCharacteristic(CHARACTERISTIC_UTC);
        if (characteristic == null) {
            return false;
        }
        // Sent as a write with response, so action 5 tells whether the device accepted the time.
        characteristic.setValue(ByteUtils.dateToByte());
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /** Enables the offline notifications: the device then sends its stored records one by one. */
    public boolean syncOfflineData() {
        // Each stored record then arrives as its own action 6 event for CHARACTERISTIC_OFFLINE.
        return enableNotify(CHARACTERISTIC_OFFLINE);
    }

    /**
     * Returns null when there is no link, or when the service or characteristic is absent, for
     * example before discovery has finished.
     */
    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(SERVICE_THERMOMETER);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private boolean enableNotify(UUID uuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        // setCharacteristicNotification only makes the local stack deliver notifications. The
        // descriptor write below asks the device to send them.
        if (characteristic == null || !mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            // Without the config descriptor nothing is written, so true is returned and no action
            // 8 event follows.
            return true;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    /** Events carry a copy, since the stack reuses the characteristic for the next value. */
    private static BluetoothGattCharacteristic copy(BluetoothGattCharacteristic characteristic) {
        BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        // A null value becomes an empty array, so subscribers can read getValue without a null
        // check.
        copy.setValue(characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone());
        return copy;
    }

    private static void post(int action, int status, int result, BluetoothGatt gatt,
                             BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {
        // Descriptors are passed as they are, without a copy.
        EventBus.getDefault().post(new ThermometerEvent(action, status, result, gatt.getDevice(),
                characteristic == null ? null : copy(characteristic), descriptor));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "Connection state " + newState + ", status " + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts right after connecting so the characteristic helpers have
                // services to look up. Its result is action 3.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == mBluetoothGatt) {
                close();
            }
            // Posted after the state handling, so on disconnect subscribers already see a closed
            // link.
            post(0, status, newState, gatt, null, null);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            post(3, status, 0, gatt, null, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            post(4, status, 0, gatt, characteristic, null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            post(5, status, 0, gatt, characteristic, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The stack gives no status for notifications, so success is filled in.
            post(6, BluetoothGatt.GATT_SUCCESS, 0, gatt, characteristic, null);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            post(7, status, 0, gatt, null, descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            post(8, status, 0, gatt, null, descriptor);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            post(9, status, rssi, gatt, null, null);
        }
    };
}

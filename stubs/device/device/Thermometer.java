// Stands in for the Bluetooth thermometer: advertises under its name and answers the app's GATT calls through Robolectric's Bluetooth shadows.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * One thermometer. Service fff0: fff1 ONLINE (notify; bytes 1..3 temperature in 0.01 degrees,
 * little-endian), fff2 OFFLINE (notify, one stored record each: bytes 0..1 temperature, 4..5 year
 * little-endian, 6 month from 0, 7 day from 0, 8 hour, 9 minute, 10 second), fff3 BATTERY (read,
 * notify; byte 0 percent), fff4 UTC (write; year little-endian, month from 0, day from 0, hour,
 * minute). Notifications go out only once the app has written the characteristic's CCC descriptor.
 */
public class Thermometer {
    public static final UUID SERVICE = uuid("fff0"), ONLINE = uuid("fff1"), OFFLINE = uuid("fff2"),
            BATTERY = uuid("fff3"), UTC = uuid("fff4"), CCC = uuid("2902");

    public final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final List<byte[]> stored = new ArrayList<>();
    private BluetoothGatt gatt;
    private long lastReading;

    public Thermometer(String address, String name, int battery) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        add(ONLINE, notify);
        add(OFFLINE, notify);
        add(BATTERY, notify | BluetoothGattCharacteristic.PROPERTY_READ).setValue(new byte[]{(byte) battery});
        add(UTC, BluetoothGattCharacteristic.PROPERTY_WRITE);
        // A GATT client the phone opens to this address is answered as the link comes up.
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                c.getDescriptor(CCC).setValue(null); // a new link starts with notifications off
                if ((c.getProperties() & notify) != 0) {
                    shadowOf(g).allowCharacteristicNotification(c);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(address));
        });
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private BluetoothGattCharacteristic add(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /** One advertisement, heard by every LE scan the phone is running. */
    public void advertise(int rssi) {
        String name = device.getName();
        byte[] record = new byte[name.length() + 2];
        record[0] = (byte) (name.length() + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name.getBytes(), 0, record, 2, name.length());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
    }

    /**
     * A live reading, sent on ONLINE; the phone stamps it while it handles the notification, so the
     * next one waits for a millisecond after that handling has ended.
     */
    public boolean measure(float celsius) {
        while (System.currentTimeMillis() <= lastReading) {
            Thread.yield();
        }
        int v = Math.round(celsius * 100);
        boolean sent = send(ONLINE, new byte[]{0, (byte) v, (byte) (v >> 8), (byte) (v >> 16)});
        lastReading = System.currentTimeMillis();
        return sent;
    }

    /** The battery level changes, sent on BATTERY and kept for reads. */
    public boolean battery(int percent) {
        return send(BATTERY, new byte[]{(byte) percent});
    }

    /** Stores a reading taken while no phone listened, for the next offline sync. */
    public void record(float celsius, Calendar at) {
        int v = Math.round(celsius * 100);
        int year = at.get(Calendar.YEAR);
        stored.add(new byte[]{(byte) v, (byte) (v >> 8), 0, 0, (byte) year, (byte) (year >> 8),
                (byte) at.get(Calendar.MONTH), (byte) (at.get(Calendar.DAY_OF_MONTH) - 1),
                (byte) at.get(Calendar.HOUR_OF_DAY), (byte) at.get(Calendar.MINUTE), (byte) at.get(Calendar.SECOND)});
    }

    /** Sends the stored records on OFFLINE, once the app has enabled that notification. */
    public int sendRecords() {
        int sent = 0;
        while (!stored.isEmpty() && send(OFFLINE, stored.get(0))) {
            stored.remove(0);
            sent++;
        }
        return sent;
    }

    /** The clock as the app last set it through UTC, or null. */
    public Calendar clock() {
        byte[] b = service.getCharacteristic(UTC).getValue();
        if (b == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((b[0] & 0xff) | (b[1] & 0xff) << 8, b[2], b[3] + 1, b[4], b[5]);
        return c;
    }

    /** The link drops (device off or out of range). */
    public void powerOff() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    public boolean notifying(UUID characteristic) {
        byte[] ccc = service.getCharacteristic(characteristic).getDescriptor(CCC).getValue();
        return gatt != null && shadowOf(gatt).isConnected() && Arrays.equals(ccc, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    private boolean send(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
        c.setValue(value);
        if (!notifying(uuid)) {
            return false;
        }
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
        return true;
    }
}

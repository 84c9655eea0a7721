/*
 * Runs ThermometerService inside Robolectric against a Thermometer from the device package. The
 * test subscribes to EventBus and drives, in order, connect, notification, battery read, clock
 * sync, one reading and disconnect. After each step it checks the ThermometerEvent that step
 * posts, picked by its action number. Events are collected only while this instance is registered,
 * from the register call until tearDown.
 */
package com.brirodex.listener.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.util.BluetoothUtils;
import com.brirodex.listener.util.ByteUtils;
import com.elterel.healthyhelpers.AppRun;
import com.elterel.healthyhelpers.app.XXApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import device.Thermometer;

/** ThermometerService against the device stand-in: connect, notify, battery read, UTC write, a live reading. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerServiceTest {

    /**
     * Holds every event received, in arrival order; last searches it from the end.
     */
    private final List<ThermometerEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ThermometerEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events posted by later tests on the
        // shared default bus.
        EventBus.getDefault().unregister(this);
    }

    private ThermometerEvent last(int action) {
        // Idling the main looper first delivers anything still queued, so the list holds every
        // event posted so far.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getAction() == action) {
                return events.get(i);
            }
        }
        // The failure message gives the event count, which separates getting no events at all from
        // getting only other actions.
        throw new AssertionError("no event " + action + " in " + events.size());
    }

    @Test
    public void connectsNotifiesReadsBatterySetsClockAndDecodesAReading() throws Exception {
        AppRun.freshProcess();
        EventBus.getDefault().register(this);
        // The third constructor argument is the battery level that is read back later as 87.
        Thermometer thermometer = new Thermometer("A4:C1:38:00:00:01", "Thermometer", 87);
        ThermometerService service = Robolectric.setupService(ThermometerService.class);
        assertTrue(service.initialize(XXApp.mDaoSession.getTemperatureDao()));

        // Bluetooth off: no link is tried, action 1 tells the caller.
        assertFalse(service.connect(thermometer.device.getAddress()));
        // Bluetooth is still off, so the connect above fails and the action 1 event must name the
        // refused address.
        assertEquals(thermometer.device.getAddress(), last(1).getAddress());

        // Once the adapter is enabled, connect succeeds. The latest action 0 event must then
        // report STATE_CONNECTED with the device's name, and action 3 must carry GATT_SUCCESS.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(service.connect(thermometer.device.getAddress()));
        ThermometerEvent connected = last(0);
        assertEquals(BluetoothProfile.STATE_CONNECTED, connected.getResult());
        assertEquals("Thermometer", connected.getDevice().getName());
        assertEquals(BluetoothGatt.GATT_SUCCESS, last(3).getStatus());

        // No reading reaches the app before it enables the notification.
        assertFalse(thermometer.measure(36.5f));
        // The action 8 event carries the descriptor that was written, and it must belong to the
        // online temperature characteristic.
        assertTrue(service.enableNotifyTemperature());
        assertEquals(ThermometerService.CHARACTERISTIC_ONLINE, last(8).getDescriptor().getCharacteristic().getUuid());

        assertTrue(service.readBattery());
        assertEquals(ThermometerService.CHARACTERISTIC_BATTERY, last(4).getCharacteristic().getUuid());
        // ByteUtils decodes the battery characteristic that was read back to the level given to
        // the Thermometer.
        assertEquals(87, ByteUtils.getBatteryValue(last(4).getCharacteristic()));

        assertTrue(service.syncUtc());
        assertEquals(ThermometerService.CHARACTERISTIC_UTC, last(5).getCharacteristic().getUuid());
        Calendar clock = thermometer.clock();
        assertNotNull(clock);
        // After syncUtc, the device clock must be within 2 * 60 * 1000 = 120000 ms of the test's
        // clock.
        assertTrue(Math.abs(clock.getTimeInMillis() - System.currentTimeMillis()) < 2 * 60 * 1000);

        // With notification on, a reading of 37.25 arrives as an action 6 change on the online
        // characteristic and decodes to the same value within 0.001.
        assertTrue(thermometer.measure(37.25f));
        ThermometerEvent changed = last(6);
        assertEquals(ThermometerService.CHARACTERISTIC_ONLINE, changed.getCharacteristic().getUuid());
        assertEquals(37.25f, BluetoothUtils.getOnlineTemperature(changed.getCharacteristic()).getTemperature(), 0.001f);

        service.disconnect();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, last(0).getResult());
        // After disconnect, no reading is delivered.
        assertFalse(thermometer.measure(37.3f));
    }
}

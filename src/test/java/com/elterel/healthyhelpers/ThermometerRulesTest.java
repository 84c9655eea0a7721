/*
 * Checks two thermometer rules under Robolectric: how BluetoothUtils and ByteUtils turn
 * characteristic bytes into temperatures, timestamps and battery levels, and when
 * ThermometerFrag's private updateChart starts a new chart data set. The first test builds
 * characteristics from plain ints. The second starts ThermometerActivity, reads the fragment's
 * start time by reflection, and feeds it readings timed against that start.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.fragment.BaseFragment;
import com.brirodex.listener.service.ThermometerService;
import com.brirodex.listener.util.BluetoothUtils;
import com.brirodex.listener.util.ByteUtils;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.healthyhelpers.fragment.ThermometerFrag;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

/** The thermometer rules the jobs rest on: how the device's bytes decode, and where the live chart breaks its line. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerRulesTest {

    /**
     * Narrows each int to a byte, keeping its low 8 bits, so bytes above 127 such as 0xE8 can be
     * written unsigned.
     */
    static BluetoothGattCharacteristic value(int... bytes) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(ThermometerService.CHARACTERISTIC_ONLINE, 0, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        characteristic.setValue(value);
        return characteristic;
    }

    @Test
    public void bytesDecodeAsTheThermometerSendsThem() {
        // Live: bytes 1..3 little-endian in hundredths; byte 0 is not part of the reading.
        assertEquals(36.92f, BluetoothUtils.getOnlineTemperature(value(0xFF, 0x6C, 0x0E, 0x00)).getTemperature(), 0.001f);
        // Stored: bytes 0..1 the reading, 4..5 the year little-endian, then month and day counted from 0.
        Temperature stored = BluetoothUtils.getOfflineTemperature(value(0x6C, 0x0E, 0, 0, 0xE8, 0x07, 11, 30, 23, 59, 58));
        // 0x6C, 0x0E read little-endian give 0x0E6C = 3692 hundredths, the same 36.92 degrees the
        // live frame carried in bytes 1..2.
        assertEquals(36.92f, stored.getTemperature(), 0.001f);
        Calendar at = Calendar.getInstance();
        // clear() zeroes the milliseconds and the other fields, so only the six values set below
        // count in the comparison.
        at.clear();
        // 0x07E8 is 2024, month byte 11 is Calendar.DECEMBER because both count from 0, and day
        // byte 30 plus one is the 31st.
        at.set(2024, Calendar.DECEMBER, 31, 23, 59, 58);
        assertEquals(at.getTimeInMillis(), stored.getUtc());
        assertEquals(85, ByteUtils.getBatteryValue(value(85)));
        // With no bytes at all, the battery level is expected to read as 100.
        assertEquals(100, ByteUtils.getBatteryValue(value()));
    }

    @Test
    public void theLiveChartBreaksItsLineAfterAMinuteWithoutReadings() throws Exception {
        // setup() runs the activity through create, start and resume, so the fragment is already
        // in fl_main.
        ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
        ThermometerFrag fragment = (ThermometerFrag) activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // Readings are timed from mInitUtc, so a reading at start plus 131 seconds is expected at
        // x = 131.
        Field initUtc = BaseFragment.class.getDeclaredField("mInitUtc");
        initUtc.setAccessible(true);
        long start = initUtc.getLong(fragment);
        Method update = ThermometerFrag.class.getDeclaredMethod("updateChart", Temperature.class);
        update.setAccessible(true);
        // The gaps are 60 s from 10 to 70 and 61 s from 70 to 131. The first two readings share a
        // data set, and the third starts a new one.
        for (int[] reading : new int[][]{{10, 3700}, {70, 3710}, {131, 4650}}) {
            update.invoke(fragment, new Temperature(null, start + reading[0] * 1000L, reading[1] / 100f, false));
        }
        LineData data = ((LineChart) activity.findViewById(R.id.lineChart)).getData();
        assertEquals(2, data.getDataSetCount());
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(131f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0);
        // The reading was 46.50, but the plotted value is expected to be held at 45.
        assertEquals(45f, data.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0);
    }
}

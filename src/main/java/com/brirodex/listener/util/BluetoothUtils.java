package com.brirodex.listener.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.brirodex.listener.db.Temperature;

public class BluetoothUtils {

  private static final String TAG = BluetoothUtils.class.getSimpleName();

  /**
   * The Real-time temperature
   *
   * @param characteristic The temperature sent from the bluetooth device, read from
   *                       bytes 1 to 3 in hundredths of a degree.
   * @return The real-time temperature.
   */
  public static Temperature getOnlineTemperature(BluetoothGattCharacteristic characteristic) {
    Temperature temperature = null;
    // The value must hold at least four bytes. Bytes 1 to 3 are read low byte first, and a zero
    // top byte keeps the result non-negative. For example, bytes 1..3 = 0x6C, 0x0E, 0x00 give
    // 3692, which is 36.92.
    byte[] data = characteristic.getValue();
    if (characteristic.getValue().length <= 0) {
      Log.e(TAG, "Temperature is Null!");
    } else {
      temperature = new Temperature(
              null,
              System.currentTimeMillis(),
              FloatUtils.multiply(ByteUtils.bytesToFloat(new byte[]{data[1], data[2], data[3], 0}), 0.01f),
              false);
    }


    return temperature;
  }

  /**
   * The historical temperature
   *
   * @param characteristic The temperature data sent from the bluetooth device,
   *                       consisting of time and temperature
   * @return The historical temperature.
   */
  public static Temperature getOfflineTemperature(
          BluetoothGattCharacteristic characteristic) {
    Temperature temperature = null;
    // The first two bytes are the temperature in hundredths, low byte first. The whole array also
    // goes to UtcUtils.bytesToUtc for the time.
    byte[] data = characteristic.getValue();
    if (data.length <= 0) {
      Log.e(TAG, "Temperature is Null!");
    } else {
      temperature = new Temperature(
              null,
              UtcUtils.bytesToUtc(data),
              FloatUtils.multiply(ByteUtils.bytesToInt(new byte[]{data[0], data[1]}), 0.01f),
              false);
    }
    return temperature;
  }
}

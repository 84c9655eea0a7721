/*
 * Packs the current date and time into a byte buffer, and unpacks little-endian device bytes into
 * numbers, a hex string or a battery level. The private big-endian splitter feeds the date packer,
 * which swaps the two bytes so the year goes out low byte first.
 */
package com.brirodex.listener.util;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;

public class ByteUtils {

  /**
   * @return A 7-byte buffer: year (low byte first), month (0-based), day (0-based), hour, minute;
   * byte 6 stays zero
   */
  public static byte[] dateToByte() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;

    // For example, year 2024 = 0x07E8 gives targets[0] = 0xE8 and targets[1] = 0x07.
    byte[] targets = new byte[7];
    byte[] data = shortToByteArray((short) year);
    targets[1] = data[0];
    targets[0] = data[1];
    targets[2] = (byte) month;
    targets[3] = (byte) day;
    targets[4] = (byte) hour;
    targets[5] = (byte) minute;

    return targets;
  }


  /**
   * Splits a short big-endian, so 0x07E8 gives {0x07, 0xE8}: step 0 shifts by 8 bits and step 1 by
   * 0.
   */
  private static byte[] shortToByteArray(short s) {
    byte[] targets = new byte[2];
    for (int i = 0; i < targets.length; i++) {
      int offset = (targets.length - 1 - i) * 8;
      targets[i] = (byte) ((s >>> offset) & 0xff);
    }
    return targets;
  }

  /**
   * Reads four bytes little-endian into an int, so {0x10, 0x27, 0, 0} gives 0x2710 = 10000, then
   * turns that int into a float through its decimal string.
   */
  static float bytesToFloat(byte[] bytes) {
    int bit1 = bytes[0] & 0xff;
    int bit2 = (bytes[1] << 8) & 0xff00;
    int bit3 = (bytes[2] << 16) & 0xff0000;
    int bit4 = (bytes[3] << 24) & 0xff000000;
    return Float.valueOf(String.valueOf(bit1 | bit2 | bit3 | bit4));
  }

  /**
   * Little-endian 16-bit read, so {0x10, 0x27} gives 10000; the masks keep the result in 0..65535.
   */
  static int bytesToInt(byte[] bytes) {
    int bit1 = bytes[0] & 0xff;
    int bit2 = (bytes[1] << 8) & 0xff00;
    return bit1 | bit2;
  }

  /**
   * Each byte becomes two uppercase hex digits with zero padding, so {0x0A, 0xFF} gives "0AFF";
   * empty input gives "".
   */
  static String byte2HexStr(byte[] b) {
    StringBuilder hs = new StringBuilder("");
    String stmp = "";
    for (byte aB : b) {
      stmp = (Integer.toHexString(aB & 0XFF));
      if (stmp.length() == 1) {
        hs.append("0").append(stmp);
      } else {
        hs.append(stmp);
      }
      hs.append("");
    }
    return hs.toString().toUpperCase().trim();
  }

  public static int getBatteryValue(
          BluetoothGattCharacteristic characteristic) {
    byte[] data = characteristic.getValue();
    // Byte 0 comes back as a signed value in -128..127; an empty value yields 100.
    return data.length > 0 ? data[0] : 100;
  }

}

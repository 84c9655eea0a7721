/*
 * Validates a key string. It first passes the checks in i and a$1, then runs a table-driven
 * checksum over its first 27 characters and compares the result with characters 27 and 28.
 */
package com.tencent.map.b;

public final class a {
    private static a a_4 = null;

    private a() {
    }

    static int access$3900(a outer, String text) {
        int length = text.length();
        int sum = 0;
        for (int index = 0; index < length; index++) {
            sum += i.a(text.charAt(index));
        }
        // Addition binds tighter than XOR. For length 2 this is 258 ^ sum.
        return (length << 7) + length ^ sum;
    }

    /**
     * Creates the single instance lazily. Synchronization makes concurrent first calls share one
     * instance.
     */
    public static synchronized a a() {
        if (a_4 == null) {
            a_4 = new a();
        }
        return a_4;
    }

    public final boolean a(String text, String key) {
        boolean valid = false;
        if (i.a(text) && i.b(key) && new a$1(this, (byte) 0).a(text, key)) {
            // Checksum over the first 27 characters must match characters 27 and 28
            int crc = 0;
            for (int index = 0; index < 27; index++) {
                // Shifting binds before masking, so the old crc contributes (crc >> 8) & 0xff.
                crc = i.b[(crc ^ i.a(key.charAt(index))) & 0xff] ^ crc >> 8 & 0xff;
            }
            // The low 5 bits pick character 27 and the next 5 bits pick character 28. The key
            // needs at least 29 characters here, or charAt throws.
            if (key.charAt(27) == i.a.charAt(crc & 0x1f) && key.charAt(28) == i.a.charAt(crc >> 5 & 0x1f)) {
                valid = true;
            }
        }
        return valid;
    }
}

package com.elterel.base.encrypt;

import android.util.Base64;

/**
 * Base64 for DESedeEncrypt: encodeLines breaks lines as MIME does, decode takes either form.
 */
public class Base64Coder {

    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}

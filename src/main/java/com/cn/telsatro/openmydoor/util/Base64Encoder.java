/*
 * Encodes a string's UTF-8 bytes as Base64 with NO_WRAP, so the result stays on one line.
 */
package com.cn.telsatro.openmydoor.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Encoder {
    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

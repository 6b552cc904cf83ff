/*
 * Decodes Base64 text and reads the resulting bytes as UTF-8. Invalid Base64 makes Base64.decode
 * throw.
 */
package com.cn.telsatro.openmydoor.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Decoder {
    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}

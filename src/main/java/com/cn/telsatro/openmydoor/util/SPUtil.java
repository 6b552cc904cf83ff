/*
 * Reads and writes single values in one SharedPreferences file, named by a string resource. put
 * picks the typed setter from the runtime type of the value, and get picks the typed getter from
 * the runtime type of the default.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.telsatro.openmydoor.R;

/**
 * 本地保存: 存入与读取的类型跟随值(默认值)的类型
 */
public class SPUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(context.getString(R.string.shar_phoneno), Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        // Each call opens its own editor and commits just one key.
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    /**
     * The default must have the same type as the stored value. Putting 5L and then reading with an
     * Integer default makes getInt throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type, or null, returns null without reading.
        return null;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}

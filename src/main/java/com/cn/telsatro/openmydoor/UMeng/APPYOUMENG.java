/*
 * Thin static wrappers over the Umeng MobclickAgent analytics API. An event is recorded either by
 * id alone, which also writes a debug log line under TAG, or by id plus a map of string
 * attributes, which logs nothing.
 */
package com.cn.telsatro.openmydoor.UMeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class APPYOUMENG {


    public static boolean SENDLOG = true;

    private static final String TAG = "APPYOUMENG";

    public static void onEvent(Context mContext, String id) {
        MobclickAgent.onEvent(mContext, id);
        Log.d(TAG, "onEvent: ");
    }

    // 统计点击行为各属性发生数，值：属性，计算事件发生次数
    public static void onEvent(final Context mContext, String eventId,
                               HashMap<String, String> map) {
        MobclickAgent.onEvent(mContext, eventId, map);
    }

    public static final String MODIFYADDRESSCLICK = "ModifyAddressClick";//修改地址

}

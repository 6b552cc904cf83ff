/*
 * Shows a short toast of the fixed prefix 积分+ followed by the given string, so "5" gives 积分+5.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 获得积分的提示
 */
public class IToast {
    public static void showToast(Context context, String integralnum) {
        Toast.makeText(context, "积分+" + integralnum, Toast.LENGTH_SHORT).show();
    }
}

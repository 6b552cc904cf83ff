// Stand-in for Bugly crash reporting (com.tencent.bugly:crashreport): the served package reaches for
// its reporting servers as soon as it starts, which no run here may do. A plain stand-in: nothing is
// reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}

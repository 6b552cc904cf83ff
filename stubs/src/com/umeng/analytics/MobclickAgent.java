// Stand-in for UMeng analytics (com.umeng.umsdk:analytics): the served package needs UMeng's common
// SDK, whose classes do not load under Robolectric. A plain stand-in: events are sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}

/*
 * Reacts to JPush broadcasts, acting only when a notification is opened and extras are present. It
 * copies the title, the code and any url from the JSON extras into a bundle and launches First
 * with it under Constants.EXTRA_BUNDLE. The two static helpers then open the web-message screen or
 * the notification screen for a code. Every other action is only logged.
 */
package com.cn.telsatro.openmydoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Config.Constants;
import com.cn.telsatro.openmydoor.Login.First;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeMsgActivity;
import com.cn.telsatro.openmydoor.notification.RepairMsgActivity;
import com.cn.telsatro.openmydoor.notification.apply.ApplyNotificationActivity;
import com.cn.telsatro.openmydoor.notification.open.OpenNotificationActivity;
import com.cn.telsatro.openmydoor.notification.system.SysNotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: 点开通知时经启动页登录, 再由MainActivity打开通知对应的页面
 * (extras: code 消息类型, url 网页消息的地址)
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive: " + intent.getAction());
        // The bundle null check matters because every value below comes from it.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && bundle != null) {
            Bundle launchBundle = new Bundle();
            // The title is stored before the JSON is parsed, so it survives a missing or malformed
            // extra.
            launchBundle.putString("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            try {
                JSONObject extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // optString yields "" for an absent key, so for example {"url":"x"} still gives
                // code "".
                launchBundle.putString("code", extras.optString("code"));
                // The url is only stored when the key exists, so a reader can tell "absent" from
                // "empty".
                if (extras.has("url")) {
                    launchBundle.putString("url", extras.optString("url"));
                }
            } catch (JSONException | NullPointerException e) {
                // Even on a parse failure the launch below still runs, carrying only what was
                // stored before the error.
                Log.d(TAG, "onReceive: " + e);
            }
            Intent i = new Intent(context, First.class);
            i.putExtra(Constants.EXTRA_BUNDLE, launchBundle);
            // NEW_TASK is required because a receiver's context is not an activity, and CLEAR_TOP
            // drops any activities above an existing First.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    // 网页消息
    public static void startActivity(String title, String code, String url) {
        // Uses the application context, which is why NEW_TASK is set. The code goes out as msgid,
        // and the title is used as both title and description.
        Intent intent = new Intent(MyApplication.getContext(), OpenWebActivity.class);
        intent.putExtra("msgid", code);
        intent.putExtra("title", title);
        intent.putExtra("description", title);
        intent.putExtra("name", "返回");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    // 按消息类型打开对应的通知页面(同消息列表的msgtypeid)
    public static void startDetailActivity(Context context, String code) {
        Class<?> cls;
        // The string literal is compared first, so a null code falls through safely; codes 5, ""
        // and any other value return without opening anything.
        if ("1".equals(code)) {
            cls = OpenNotificationActivity.class;
        } else if ("2".equals(code)) {
            cls = SysNotificationActivity.class;
        } else if ("3".equals(code)) {
            cls = ApplyNotificationActivity.class;
        } else if ("4".equals(code)) {
            cls = NoticeMsgActivity.class;
        } else if ("6".equals(code)) {
            cls = RepairMsgActivity.class;
        } else {
            return;
        }
        // a push names no message: the screen lists them all
        context.startActivity(new Intent(context, cls).putExtra("did", ""));
    }
}

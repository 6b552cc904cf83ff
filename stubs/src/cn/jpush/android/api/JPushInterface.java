// Stand-in for JPush (cn.jpush.android.api): no push service here; the calls return at once, and
// openNotification() hands the app an opened push notification as the broadcast JPush would send.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
        // no push connection to open
    }

    public static void onResume(Context context) {
        // no usage statistics to send
    }

    public static void onPause(Context context) {
        // no usage statistics to send
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }

    /** The user opening a push notification: sends the app the broadcast ACTION_NOTIFICATION_OPENED with its title and extras (a JSON object as text). */
    public static void openNotification(Context context, String title, String extra) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
    }
}

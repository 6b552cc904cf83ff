/*
 * Application subclass that stores the application context in a static field at startup and
 * initializes JPush. It also holds one FindFragment.MyHandler that forum pages can set and read.
 */
package com.cn.telsatro.openmydoor;

import android.app.Application;
import android.content.Context;

import com.cn.telsatro.openmydoor.forum.FindFragment;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    private static Context context;
    // 论坛页面之间传递刷新消息
    private FindFragment.MyHandler handler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        JPushInterface.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public FindFragment.MyHandler getHandler() {
        return handler;
    }

    public void setHandler(FindFragment.MyHandler handler) {
        this.handler = handler;
    }
}

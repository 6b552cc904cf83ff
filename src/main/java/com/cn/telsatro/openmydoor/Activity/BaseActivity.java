/*
 * Base screen for the app's activities: on creation it registers itself with the SysApplication
 * instance, and it offers a helper that reports whether the device has a connected network.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn.telsatro.openmydoor.SysApplication;

/**
 * 页面基类: 记入退出列表
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so each subclass that calls super.onCreate is passed to
        // addActivity.
        SysApplication.getInstance().addActivity(this);
    }

    // 网络是否可用
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means no active network and counts as unavailable, as does a network that
        // exists but is not connected.
        return info != null && info.isConnected();
    }
}

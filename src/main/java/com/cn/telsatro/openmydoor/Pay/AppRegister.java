/*
 * Registers the app with the WeChat SDK each time this broadcast receiver fires, creating an API
 * handle from the receiving context and registering a fixed app id.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册
 * 
 */

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

}

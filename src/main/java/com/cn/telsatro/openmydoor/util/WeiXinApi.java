/*
 * Sends text or web-page messages to WeChat through its SDK. doTextSend and shareUrlSend each fill
 * a WXMediaMessage, doUrlSend uses the app icon as the thumbnail, and all three pass through send.
 * The shared instance holds no state.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn.telsatro.openmydoor.Config.Constants;
import com.cn.telsatro.openmydoor.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：scene 0 发给微信好友，1 发到朋友圈
 */
public class WeiXinApi {

    /**
     * Created eagerly; the instance has no fields, so sharing it is harmless.
     */
    private static WeiXinApi instance = new WeiXinApi();

    public static WeiXinApi getInstance() {
        return instance;
    }

    //分享文字
    public void doTextSend(Context context, String text, String description, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = description;
        send(context, "text", msg, scene);
    }

    //分享网页链接，缩略图为应用图标
    public void doUrlSend(Context context, String url, String title, String description, int scene) {
        // The thumbnail is the app icon decoded from resources.
        shareUrlSend(context, url, title, description, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon), scene);
    }

    //分享网页链接，带缩略图
    public void shareUrlSend(Context context, String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null thumbnail just leaves the message without one.
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        send(context, "webpage", msg, scene);
    }

    private void send(Context context, String type, WXMediaMessage msg, int scene) {
        // A new API object is created and registered with the configured app id on every send.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with its type and the current time in ms, for example webpage followed
        // by the timestamp.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 0, not only 1, posts to Timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}

// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): a WebView whose page and app call each other by name.
// The page calls window.AndroidBridge.handler(name, data, callbackId) to reach a handler registered with
// registerHandler, and window.AndroidBridge.response(callbackId, data) to answer callHandler; the app reaches
// the page through its function WebViewJavascriptBridge._handleMessageFromNative(message).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private Map<String, String> mHeaders;
    private int mUniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mHeaders == null) {
                    return false;
                }
                view.loadUrl(url, mHeaders);
                return true;
            }
        });
    }

    /** Request headers for the pages this view goes on to open. */
    public void setMap(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "native_" + (++mUniqueId);
        mCallbacks.put(callbackId, callBack);
        send(message("handlerName", handlerName, "data", data, "callbackId", callbackId));
    }

    /** A call from the page: runs the handler registered under handlerName on the main thread; its answer goes back to the page under callbackId. */
    @JavascriptInterface
    public void handler(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            send(message("responseId", callbackId, "responseData", answer));
                        }
                    });
                }
            }
        });
    }

    /** The page's answer to callHandler. */
    @JavascriptInterface
    public void response(final String callbackId, final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                CallBackFunction callBack = mCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            }
        });
    }

    private void send(String message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    private static String message(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}

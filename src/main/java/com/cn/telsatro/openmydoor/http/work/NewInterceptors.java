/*
 * OkHttp interceptor that adds phoneno, appversion and userId headers to each request passing
 * through it, logs the URL, method and body, forwards the request down the chain and logs the
 * response. The header values are read from SPUtil on every call, so a changed stored value
 * applies from the next request on.
 */
package com.cn.telsatro.openmydoor.http.work;

import android.util.Log;

import com.cn.telsatro.openmydoor.MyApplication;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * NewInterceptors:
 * 拦截器
 */
public class NewInterceptors implements Interceptor {
    private static final String TAG = "NewInterceptors";
    @Override
    public Response intercept(Chain chain) throws IOException {
        // A key missing from SPUtil falls back to the empty-string default, which gives an empty
        // header. addHeader appends, so a request that already carries one of these names ends up
        // with two values for it.
        Request request = chain.request().newBuilder()
                //上传公共参数
                .addHeader("phoneno", String.valueOf(SPUtil.get(MyApplication.getContext(), "phoneno", "")))
                .addHeader("appversion", PhoneUtil.getVersion(MyApplication.getContext()))
                .addHeader("userId", String.valueOf(SPUtil.get(MyApplication.getContext(), "userId", "")))
                .build();

        String requestUrl = request.url().toString();
        String method = request.method();
        RequestBody requestBody = request.body();
        String body = "";
        if(requestBody == null)
        {
            body = "";
        }else
        {
            body = requestBody.toString();
        }
        Log.d(TAG, "intercept: Request Url is :" + requestUrl + "\nMethod is : " + method + "\nRequest Body is :" + body + "\n");
        // The rebuilt request, not the original one, is the request that goes on to the server.
        Response response = chain.proceed(request);
        Log.d(TAG, "intercept: code = " + response.code());

        if(response != null)
            Log.d(TAG, "intercept: " + response.toString());
        else
            System.out.println("Respong is null");
        return response;
    }
}

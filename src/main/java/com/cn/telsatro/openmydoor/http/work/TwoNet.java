/*
 * Builds one Retrofit on first call through HttpManager with the default client, so unlike Net it
 * adds no interceptor headers.
 */
package com.cn.telsatro.openmydoor.http.work;

import com.cn.telsatro.openmydoor.http.HttpManager;

import retrofit2.Retrofit;

/**
 * Retrofit for the sign-in and door calls (ApiCoreSevice).
 */
public class TwoNet {
    public static final String BASE_URL = "http://repair.example/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = HttpManager.retrofit(BASE_URL, null);
        }
        return retrofit;
    }
}

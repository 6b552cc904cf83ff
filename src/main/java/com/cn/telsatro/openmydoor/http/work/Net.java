package com.cn.telsatro.openmydoor.http.work;

import com.cn.telsatro.openmydoor.http.HttpManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the repair calls (ApiRepair), with the common headers of NewInterceptors.
 */
public class Net {
    public static final String BASE_URL = "http://repair.example/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = HttpManager.retrofit(BASE_URL, new OkHttpClient.Builder().addInterceptor(new NewInterceptors()).build());
        }
        return retrofit;
    }
}

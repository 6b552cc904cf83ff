package com.cn.telsatro.openmydoor.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The portal's Retrofit service (the *.action calls), and the one server setting: the system
 * property openmydoor.server (scheme://host:port) takes the place of the host of every server
 * address the app uses; without it each address stays the one the code names.
 */
public class HttpManager {
    public static final String BASE_URL = "https://portal.example/portalws/";

    private static APIService service;

    public static String server(String url) {
        String server = System.getProperty("openmydoor.server");
        return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    public static Retrofit retrofit(String baseUrl, okhttp3.OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(server(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        if (client != null) {
            builder.client(client);
        }
        return builder.build();
    }

    public static synchronized APIService getService() {
        if (service == null) {
            service = retrofit(BASE_URL, null).create(APIService.class);
        }
        return service;
    }
}

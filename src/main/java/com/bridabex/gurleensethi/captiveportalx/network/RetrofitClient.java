/*
 * Builds one Retrofit instance at class load, with Gson for JSON bodies and RxJava 2 adapters for
 * Observable results, and hands out BackEndApi implementations from the INSTANCE singleton.
 */
package com.bridabex.gurleensethi.captiveportalx.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client to interact with backend
 */
public final class RetrofitClient {

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url", "https://backend.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static final RetrofitClient INSTANCE = new RetrofitClient();

    private RetrofitClient() {

    }

    public final BackEndApi getApi() {
        return retrofit.create(BackEndApi.class);
    }

}

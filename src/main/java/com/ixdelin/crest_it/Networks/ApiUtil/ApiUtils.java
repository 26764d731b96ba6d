package com.ixdelin.crest_it.Networks.ApiUtil;

import android.os.Handler;
import android.os.Looper;

import com.ixdelin.crest_it.Networks.Remote.APIService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    /**
     * When this system property is set (for example to "http://127.0.0.1:8080/"), every call goes
     * to that one server instead of the address the caller names.
     */
    public static final String SERVER_PROPERTY = "crest.server";

    public static APIService getApiService(String baseUrl) {
        // Callbacks run on the main thread, as activities expect.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(APIService.class);
    }
}

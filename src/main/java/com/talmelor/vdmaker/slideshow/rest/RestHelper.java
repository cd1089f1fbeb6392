/*
 * Builds the Retrofit client for the media server's API and sends the app-config request. The
 * static block builds the OkHttp client with the JSON accept interceptor before any method runs.
 * getInstance creates the TNHelper proxy on first use and returns that same proxy afterwards.
 * getConfig reads the cached helper, so getInstance must have run first. Its enqueue calls run on
 * one background thread in the order they were submitted.
 */
package com.talmelor.vdmaker.slideshow.rest;

import android.text.TextUtils;

import app.core.AppSettings;
import app.network.json.JsonAcceptInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestHelper {

    /**
     * The host comes from the media.server system property, with a fixed default; API_URL and
     * DOWNLOAD_URL append ports 8085 and 8080 to it.
     */
    private static final String ROOT_URL = System.getProperty("media.server", "http://media-server.example");

    public static String API_URL = ROOT_URL + ":8085/";

    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static TNHelper helper;

    public static String DOWNLOAD_URL = ROOT_URL + ":8080/";

    private final static int PORT_API = 8085;

    private final static int PORT_FILE = 8080;

    private static TNHelper init() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in responses must follow this pattern to be parsed.
        gsonBuilder.setDateFormat("MMM dd, yyyy HH:mm:ss");
        final Gson gson = gsonBuilder.create();
        // The base URL must end with a slash: with ":8085/" the check in baseUrl passes.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(defaultHttpClient)
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Every call on the returned proxy is served by this retrofit instance.
        return retrofit.create(TNHelper.class);
    }

    public static void getConfig(String noFx, Callback<AppSettings> appConfigCall) {
        if (TextUtils.equals(noFx, VDMakerApplication.getProcessName())) {
            System.loadLibrary("h265x");
        }
        executor.execute(() -> helper //
                .getAppConfig(noFx).enqueue(appConfigCall));
    }

    /**
     * Static initializers run before any static method is called, so this client exists when init
     * reads it even though it is declared below init.
     */
    private final static OkHttpClient defaultHttpClient;

    static {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(JsonAcceptInterceptor.INSTANCE);
        defaultHttpClient = builder.build();
    }

    /**
     * Creates the proxy on the first call and returns the cached one after that.
     */
    public static TNHelper getInstance() {
        if (helper == null) {
            helper = init();
        }
        return helper;
    }
}

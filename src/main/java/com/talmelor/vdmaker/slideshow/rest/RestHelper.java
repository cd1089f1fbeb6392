package com.talmelor.vdmaker.slideshow.rest;

import android.text.TextUtils;

import app.config.AppConfig;
import app.network.json.JsonAcceptInterceptor;

import b.f.e.Gson;
import b.f.e.GsonBuilder;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import m.HttpUrl;
import m.OkHttpClient;

import q.BuiltInConverters;
import q.Callback;
import q.Platform;
import q.Retrofit;
import q.c0;
import q.i0.a.f;
import q.j0.a.GsonConverterFactory;

/**
 * Builds one Retrofit-backed TNHelper when first asked for it, and runs config requests on a
 * single background thread.
 */
public class RestHelper {

    private static final String ROOT_URL = "http://media-server.example";

    /**
     * init reads API_URL only once, so changing it after the first getInstance does not affect the
     * helper already built.
     */
    public static String API_URL = ROOT_URL + ":8085/";

    /**
     * Single thread, so getConfig requests are enqueued in the order they were submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static TNHelper helper;

    public static String DOWNLOAD_URL = ROOT_URL + ":8080/";

    private final static int PORT_API = 8085;

    private final static int PORT_FILE = 8080;

    private static TNHelper init() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates in responses are parsed with this pattern.
        gsonBuilder.g = "MMM dd, yyyy HH:mm:ss";
        final Gson gson = gsonBuilder.a();
        final Platform platform = Platform.a;
        final List converterFactories = new ArrayList<>();
        final List adapterFactories = new ArrayList<>();
        final OkHttpClient client = defaultHttpClient;
        Objects.requireNonNull(client, "client == null");
        final String apiUrl = API_URL;
        Objects.requireNonNull(apiUrl, "baseUrl == null");
        final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.d(null, apiUrl);
        final HttpUrl baseUrl = urlBuilder.a();
        // The base URL must end with a slash, i.e. its last path segment is empty.
        final List<String> pathSegments = baseUrl.i;
        // With ":8085/" the only segment is "", so the check passes. Without the trailing slash
        // the last segment is non-empty and this throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        converterFactories.add(new GsonConverterFactory(gson));
        adapterFactories.add(new f(false));
        final Executor callbackExecutor = platform.b();
        // Configured adapter factories come first so they are consulted before the platform
        // defaults.
        final List callAdapterFactories = new ArrayList<>(adapterFactories);
        callAdapterFactories.addAll(platform.defaultCallAdapterFactories(callbackExecutor));
        final List allConverterFactories =
                new ArrayList<>(converterFactories.size() + 1 + platform.d());
        // Built-in converters go first, then the configured ones, then the platform defaults.
        allConverterFactories.add(new BuiltInConverters());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.c());
        // Both lists are wrapped before Retrofit gets them, so neither can be changed after
        // creation.
        final List unmodifiableList = Collections.unmodifiableList(allConverterFactories);
        final List unmodifiableList1 = Collections.unmodifiableList(callAdapterFactories);
        final Retrofit retrofit = new Retrofit(client, baseUrl, unmodifiableList, unmodifiableList1,
                callbackExecutor, false);
        // These checks run when the helper is built, so a bad declaration fails at the first
        // getInstance, not at the first request.
        if (!TNHelper.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (TNHelper.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When this flag is set, every non-default, non-static method is loaded before the proxy
        // is returned.
        if (retrofit.g) {
            final Platform currentPlatform = Platform.a;
            for (Method method : TNHelper.class.getDeclaredMethods()) {
                if (!currentPlatform.isDefaultMethod(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        // Every call on the returned proxy goes to the c0 handler built with this retrofit
        // instance.
        return (TNHelper) Proxy.newProxyInstance(TNHelper.class.getClassLoader(), new Class[]{TNHelper.class},
                new c0(retrofit, TNHelper.class));
    }

    /**
     * getInstance must have run first, because the task reads the helper field directly.
     */
    public static void getConfig(String noFx, Callback<AppConfig> appConfigCall) {
        if (TextUtils.equals(noFx, VDMakerApplication.getProcessName())) {
            System.loadLibrary("h265x");
        }
        // Only the enqueue runs on the executor thread. The callback is delivered through the
        // callback executor set in init.
        executor.execute(() -> helper //
                .getAppConfig(noFx).enqueue(appConfigCall));
    }

    /**
     * Set in the static block below. Every request made through the helper passes through
     * JsonAcceptInterceptor.
     */
    private final static OkHttpClient defaultHttpClient;

    static {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.c_3.add(JsonAcceptInterceptor.INSTANCE);
        defaultHttpClient = new OkHttpClient(builder);
    }

    /**
     * Built on the first call and reused after that.
     */
    public static TNHelper getInstance() {
        if (helper == null) {
            helper = init();
        }
        return helper;
    }
}

/*
 * OkHttp interceptor that adds an Accept header to every request and continues the chain with the
 * rebuilt request; it holds no state, so INSTANCE can be shared.
 */
package app.network.json;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给头部添加 Accept："Application/JSON"
 */
public final class JsonAcceptInterceptor implements Interceptor {

    public static final JsonAcceptInterceptor INSTANCE = new JsonAcceptInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // addHeader adds rather than replaces, so any existing Accept header is kept alongside
        // this one.
        Request request = chain.request().newBuilder()
                .addHeader("Accept", "Application/JSON")
                .build();

        return chain.proceed(request);
    }
}

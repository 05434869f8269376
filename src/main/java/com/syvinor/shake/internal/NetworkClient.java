package com.syvinor.shake.internal;

import com.syvinor.shake.internal.helpers.NullableAdapterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Holds one ShakeApi built in the static initializer when the class is first loaded. getApi always
 * returns that same instance.
 */
public final class NetworkClient {

    private static bh.a_2 loggingInterceptor = new bh.a_2(new HttpLogger());

    private static wh.a_2 gsonConverterFactory;
    private static mg.a0_2 httpClient;
    private static vh.y_2 retrofit;

    private static ShakeApi api;

    public static final NetworkClient INSTANCE = new NetworkClient();

    private NetworkClient() {
    }

    static {
        loggingInterceptor.c(bh.a_2.a_3.NONE);

        // NullableAdapterFactory is registered on the Gson instance behind the converter.
        gsonConverterFactory = wh.a_2.f(new com.google.gson.e_2().c().d(new NullableAdapterFactory()).f().b());
        // Interceptors are added in order, so HeaderInterceptor comes before ApiKeyInterceptor.
        httpClient = new mg.a0_2.a_2()
                .e(60L, TimeUnit.SECONDS)
                .R(60L, TimeUnit.SECONDS)
                .V(60L, TimeUnit.SECONDS)
                .a(new HeaderInterceptor())
                .a(new ApiKeyInterceptor())
                .c();

        // Must come after the converter and the client are assigned, because this builder reads
        // both fields.
        retrofit = new vh.y_2.b_2()
            .b("https://api.reporting.example/")
            .a(gsonConverterFactory)
            .f(httpClient)
            .d();

        api = (ShakeApi)retrofit.b(ShakeApi.class);
    }

    public static final ShakeApi getApi() {
        return api;
    }
}

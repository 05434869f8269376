package com.syvinor.shake.internal;

import com.google.gson.GsonBuilder;
import com.syvinor.shake.internal.helpers.NullableAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one ShakeApi built in the static initializer when the class is first loaded. getApi always
 * returns that same instance.
 */
public final class NetworkClient {

    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());

    private static GsonConverterFactory gsonConverterFactory;
    private static OkHttpClient httpClient;
    private static Retrofit retrofit;

    private static ShakeApi api;

    public static final NetworkClient INSTANCE = new NetworkClient();

    private NetworkClient() {
    }

    static {
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);

        // NullableAdapterFactory is registered on the Gson instance behind the converter.
        gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(new NullableAdapterFactory()).setPrettyPrinting().create());
        // Interceptors are added in order, so HeaderInterceptor comes before ApiKeyInterceptor.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ApiKeyInterceptor())
                .build();

        // Must come after the converter and the client are assigned, because this builder reads
        // both fields.
        retrofit = new Retrofit.Builder()
            .baseUrl("https://api.reporting.example/")
            .addConverterFactory(gsonConverterFactory)
            .client(httpClient)
            .build();

        api = (ShakeApi)retrofit.create(ShakeApi.class);
    }

    public static final ShakeApi getApi() {
        return api;
    }
}

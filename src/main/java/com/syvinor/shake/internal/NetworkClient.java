package com.syvinor.shake.internal;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.syvinor.shake.internal.helpers.NullableAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ShakeApi, built by createShakeApi when the SDK starts, on the REST base URL set in
 * the app's manifest meta-data; getApi returns that same instance.
 */
public final class NetworkClient {

    /** Manifest meta-data keys of the server addresses; absent keys give the default URLs. */
    public static final String API_URL_KEY = "com.syvinor.shake.API_URL";
    public static final String SOCKET_URL_KEY = "com.syvinor.shake.SOCKET_URL";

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
    }

    public static final ShakeApi createShakeApi() {
        // Must come after the converter and the client are assigned, because this builder reads
        // both fields.
        retrofit = new Retrofit.Builder()
            .baseUrl(getApiUrl(ShakeSdkState.getApplication()))
            .addConverterFactory(gsonConverterFactory)
            .client(httpClient)
            .build();

        api = retrofit.create(ShakeApi.class);
        return api;
    }

    public static final String getApiUrl(Context context) {
        String url = MetaDataReader.INSTANCE.getMetaDataString(context, API_URL_KEY);
        return url != null ? url : "https://api.reporting.example/";
    }

    /**
     * The Socket.IO server's URL; it must end with "/" because the namespace is appended to it.
     */
    public static final String getSocketUrl(Context context) {
        String url = MetaDataReader.INSTANCE.getMetaDataString(context, SOCKET_URL_KEY);
        return url != null ? url : "https://ws.bugreporter.example/";
    }

    public static final ShakeApi getApi() {
        return api;
    }
}

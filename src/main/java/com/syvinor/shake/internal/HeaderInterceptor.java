/*
 * Adds the same five identifying headers to every outgoing OkHttp request: OS, platform, SDK
 * version, app id, and the device id kept in shared preferences under app_uuid.
 */
package com.syvinor.shake.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new one.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("X-OS", "Android")
                .addHeader("X-PLATFORM", ShakeSdkState.getShakeInfo().getPlatform())
                .addHeader("X-SHAKE-VERSION", "17.0.1")
                .addHeader("X-APP-ID", ShakeSdkState.getAppId())
                .addHeader("X-DEVICE-ID", SharedPreferencesUtils.getString(ShakeSdkState.getApplication(), "app_uuid"))
                .build());
    }

}

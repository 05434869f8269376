/*
 * Sends each OkHttp logging interceptor message to Logcat at debug level under the tag OkHttp.
 */
package com.syvinor.shake.internal;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
    }
}

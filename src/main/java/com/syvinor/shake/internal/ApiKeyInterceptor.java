/*
 * OkHttp interceptor that copies each outgoing request, adds an X-API-KEY header with the key read
 * from ShakeSdkState at call time, and sends the copy down the chain.
 */
package com.syvinor.shake.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiKeyInterceptor implements Interceptor {
   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      return chain.proceed(this.addApiKeyHeader(chain));
   }

   private final Request addApiKeyHeader(Interceptor.Chain chain) {
      Request.Builder builder = chain.request().newBuilder();
      String apiKey = ShakeSdkState.getApiKey();
      // addHeader appends, so any X-API-KEY header already on the request stays alongside this
      // one.
      return builder.addHeader("X-API-KEY", apiKey).build();
   }
}

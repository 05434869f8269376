/*
 * An OkHttp interceptor that records each call passing through it as a NetworkRequest, hands the
 * record to the SDK's request logger, and then returns the response or rethrows the failure. Until
 * the SDK's feature flags report initialized, it only forwards requests. On success it logs the
 * status, headers and both bodies. On failure it logs a status marker and a message chosen by
 * exception type, and for generic I/O errors it also checks the device's network state and probes
 * internet reachability. The request body is copied into a separate buffer and the response body
 * is peeked, so the caller still receives bodies it can read.
 */
package com.syvinor.shake.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.ContentUtils;
import com.syvinor.shake.internal.DateUtils;
import com.syvinor.shake.internal.FeatureFlagProvider;
import com.syvinor.shake.internal.Logger;
import com.syvinor.shake.internal.MetaDataReader;
import com.syvinor.shake.internal.NetworkRequestLogger;
import com.syvinor.shake.internal.NetworkUtils;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.domain.models.NetworkRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

@Keep
public class ShakeNetworkInterceptor implements Interceptor {
    /**
     * These are manifest meta-data keys that override the host and port isInternetAvailable
     * connects to.
     */
    public static final String PROBE_HOST_KEY = "com.syvinor.shake.CONNECTIVITY_PROBE_HOST";
    public static final String PROBE_PORT_KEY = "com.syvinor.shake.CONNECTIVITY_PROBE_PORT";

    /**
     * Only a missing, identity or gzip Content-Encoding counts as known; for example, "br" returns
     * true, and the request body is then logged as UNKNOWN ENCODING instead of being read.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        return !(encoding == null || encoding.equalsIgnoreCase("identity") || encoding.equalsIgnoreCase("gzip"));
    }

    /**
     * With a null response, the caller's statusCode and responseBody are kept and the response
     * headers stay empty. A real response replaces both values with its own code and its peeked
     * body.
     */
    private NetworkRequest generateNetworkRequest(Request request, Response response, String timestamp, long startTime, String statusCode, String responseBody) {
        String method = request.method();
        if (response != null) {
            statusCode = String.valueOf(response.code());
        }
        String url = request.url().toString();
        String requestBody = stringifyRequestBody(request);
        Map<String, String> responseHeaders = new HashMap<String, String>();
        Map<String, String> requestHeaders = NetworkUtils.flattenHeaders(request.headers().toMultimap());
        if (response != null) {
            responseHeaders = NetworkUtils.flattenHeaders(response.headers().toMultimap());
            responseBody = stringifyResponseBody(response);
        }
        // Measured after both bodies are turned into text, so the duration includes that work; for
        // example, a start of 1000 and a current time of 1250 give 250 ms.
        long duration = System.currentTimeMillis() - startTime;
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setMethod(method);
        networkRequest.setStatusCode(statusCode);
        networkRequest.setUrl(url);
        networkRequest.setRequestBody(requestBody);
        networkRequest.setRequestHeaders(requestHeaders);
        networkRequest.setResponseBody(responseBody);
        networkRequest.setResponseHeaders(responseHeaders);
        networkRequest.setTimestamp(timestamp);
        networkRequest.setDuration(duration);
        return networkRequest;
    }

    private void insertNetworkRequest(NetworkRequest networkRequest) {
        NetworkRequestLogger networkLogger = ServiceLocator.getNetworkRequestLogger();
        // When no logger is registered, the record is dropped without any error.
        if (networkLogger != null) {
            networkLogger.saveRequest(networkRequest, true);
        }
    }

    /**
     * Returns true only when the active network has Wi-Fi or cellular transport, so an
     * Ethernet-only network counts as off. It also returns false when no application is available.
     */
    private boolean isConnectionOn() {
        if (ShakeSdkState.getApplication() == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ShakeSdkState.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
    }

    /**
     * Returns true if a TCP connection to the probe address opens within 1500 ms. Any IOException,
     * including a timeout or a host that cannot be resolved, gives false.
     */
    private boolean isInternetAvailable() {
        try {
            // The probe address comes from the app's manifest meta-data, by default a public DNS
            // server on port 53.
            String host = MetaDataReader.INSTANCE.getMetaDataString(ShakeSdkState.getApplication(), PROBE_HOST_KEY);
            Integer port = MetaDataReader.INSTANCE.getMetaDataInt(ShakeSdkState.getApplication(), PROBE_PORT_KEY);
            Socket socket = new Socket();
            // Probes reachability with a TCP connect, failing after 1.5 s; this blocks the calling
            // thread.
            socket.connect(new InetSocketAddress(host != null ? host : "8.8.8.8", port != null ? port : 53), 1500);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gates all recording: until the feature-flag provider exists and reports initialized,
     * intercept only forwards the request.
     */
    private boolean isShakeInitialized() {
        FeatureFlagProvider featureFlags = ServiceLocator.getFeatureFlags();
        return featureFlags != null && featureFlags.isInitialized();
    }

    /**
     * Returns an empty string when there is no body and a marker for unknown encodings. Otherwise
     * it returns the buffered bytes decoded with the content type's charset, or a BINARY DATA
     * marker when ContentUtils judges the buffer not printable.
     */
    private String stringifyRequestBody(Request request) {
        String result;
        RequestBody body = request.body();
        Charset charset = StandardCharsets.UTF_8;

        if (body == null) {
            result = "";
        } else if (bodyHasUnknownEncoding(request.headers())) {
            result = "UNKNOWN ENCODING";
        } else {
            Buffer buffer = new Buffer();
            try {
                // A failed write is only logged; whatever reached the buffer is still checked and
                // decoded below.
                body.writeTo(buffer);
            } catch (Exception e) {
                Logger.debugWithStack("Failed to write request body buffer", e);
            }
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // OkHttp returns the media type's charset parameter or the UTF-8 default; for
                // example, text/plain; charset=ISO-8859-1 is decoded as Latin-1.
                charset = contentType.charset(charset);
            }
            if (ContentUtils.isPrintableBuffer(buffer) && charset != null) {
                result = buffer.readString(charset);
            } else {
                result = "BINARY DATA";
            }
        }
        return result;
    }

    private String stringifyResponseBody(Response response) {
        if (response.body() != null) {
            try {
                // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so the
                // caller can still read it, and a longer body is logged cut off at that size.
                return response.peekBody(1048576L).string();
            } catch (IOException e) {
                Logger.debugWithStack("Failed retrieving response body", e);
                return "";
            }
        }
        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            // When the SDK is not initialized, the request is forwarded with no timing and no
            // record.
            if (!isShakeInitialized()) {
                return chain.proceed(chain.request());
            }
            Request request = chain.request();
            // The timestamp and start time are taken before proceeding, so a failure is recorded
            // with the time spent up to the point it failed.
            String timestamp = DateUtils.formatCurrentTime();
            long startTime = System.currentTimeMillis();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (NoSuchElementException e) {
                Logger.debugWithStack("Network request error", e);
                insertNetworkRequest(generateNetworkRequest(request, null, timestamp, startTime, "t/o", "No route available."));
                throw e;
            } catch (SocketTimeoutException e) {
                Logger.debugWithStack("Network request error", e);
                insertNetworkRequest(generateNetworkRequest(request, null, timestamp, startTime, "t/o", "The request timed out."));
                throw e;
            } catch (InterruptedIOException e) {
                Logger.debugWithStack("Network request error", e);
                insertNetworkRequest(generateNetworkRequest(request, null, timestamp, startTime, "t/o", "The request was interrupted."));
                throw e;
            } catch (IOException e) {
                Logger.debugWithStack("Network request error", e);
                String message = "No network connection.";

                // For other I/O errors the message is chosen in this order: a canceled call, then
                // no Wi-Fi or cellular network, then a failed TCP probe, then the exception's own
                // message. The probe can block this interceptor's thread for up to 1.5 s.
                if (!chain.call().isCanceled()) {
                    if (!isConnectionOn()) {
                        message = "No network connection.";
                    } else if (!isInternetAvailable()) {
                        message = "No internet available.";
                    } else {
                        // String.valueOf turns a null message into the text "null".
                        message = String.valueOf(e.getLocalizedMessage());
                    }
                } else {
                    message = "The request was canceled.";
                }
                // Generic I/O failures are recorded with a different status marker from the
                // timeout-type cases above.
                insertNetworkRequest(generateNetworkRequest(request, null, timestamp, startTime, "n/r", message));
                throw e;
            } catch (Exception e) {
                Logger.debugWithStack("Network request error", e);
                insertNetworkRequest(generateNetworkRequest(request, null, timestamp, startTime, "t/o", String.valueOf(e.getLocalizedMessage())));
                throw e;
            }
            // On success, the empty status and body passed here are replaced inside
            // generateNetworkRequest by the response's code and peeked body.
            insertNetworkRequest(generateNetworkRequest(request, response, timestamp, startTime, "", ""));
            return response;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and has no
        // effect at run time, and the original throwable escapes as it is. The return type exists
        // only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}

/*
 * Records HTTP exchanges. logConnection turns an HttpURLConnection and its bodies into a
 * NetworkRequest. saveRequest then sanitizes it, optionally redacts and filters it, and inserts it
 * through ShakeDao on a background thread. Both entry points return at once when network logging
 * is off in BlackBoxConfig, and getNetworkRequests reads back what was stored.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NetworkRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkRequestLogger {

    private final ShakeDao database;
    private final BlackBoxConfig settings;
    private final PrivacyFilter requestMapper;
    /**
     * A cached pool may run several saveRequest tasks at the same time, so the order of inserts is
     * not fixed.
     */
    private final ExecutorService executor;
    private final BodySanitizer redactor;
    private final SensitiveDataRedactor requestSink;

    public NetworkRequestLogger(ShakeDao database, BlackBoxConfig settings,
                                PrivacyFilter requestMapper,
                                BodySanitizer redactor,
                                SensitiveDataRedactor requestSink) {
        this.database = database;
        this.settings = settings;
        this.requestMapper = requestMapper;
        this.executor = Executors.newCachedThreadPool();
        this.redactor = redactor;
        this.requestSink = requestSink;
    }

    public List<NetworkRequest> getNetworkRequests() {
        return database.listNetworkRequests();
    }

    /**
     * Returns before doing anything when the request is null or logging is off. Otherwise the work
     * happens later on the executor, so the row may not exist yet when this returns.
     */
    public void saveRequest(NetworkRequest networkRequest, boolean filter) {
        if (networkRequest == null) {
            return;
        }

        if (!settings.isNetworkLoggingEnabled()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Return values are ignored, so these steps act only through changes to the
                // networkRequest object itself, which the caller also holds. sanitize always runs;
                // redactRequest runs only when request redaction is enabled.
                redactor.sanitize(networkRequest);
                if (settings.isRequestRedactionEnabled()) {
                    requestSink.redactRequest(networkRequest);
                }

                if (filter) {
                    // A null result from the PrivacyFilter drops the request entirely; otherwise
                    // whatever object it returns is stored.
                    NetworkRequest filtered = requestMapper.filterNetworkRequest(networkRequest);
                    if (filtered != null) {
                        database.insertNetworkRequest(filtered);
                    }
                } else {
                    database.insertNetworkRequest(networkRequest);
                }
            }
        });
    }

    public void logConnection(HttpURLConnection connection, String requestBody, String responseBody) {
        if (!settings.isNetworkLoggingEnabled()) {
            return;
        }

        String url = connection.getURL().toString();

        // Request headers can be read only until the connection is made (reading the response
        // code below makes it); after that they stay empty.
        Map<String, String> requestHeaders = new HashMap<>();
        try {
            requestHeaders = NetworkUtils.flattenHeaders(connection.getRequestProperties());
        } catch (IllegalStateException e) {
            Logger.debugWithStack("Failed retrieving request headers", e);
        }

        // Status stays an empty string when the response code cannot be read, and the request is
        // still logged.
        String status = "";
        try {
            // getResponseCode connects if needed and waits for the response, so this method must
            // not run on Android's main thread.
            status = String.valueOf(connection.getResponseCode());
        } catch (IOException e) {
            Logger.debugWithStack("Failed retrieving response code", e);
        }

        String method = connection.getRequestMethod();

        // Read after the response code, once the connection has been made, so the response headers
        // are available.
        Map<String, String> responseHeaders = NetworkUtils.flattenHeaders(connection.getHeaderFields());

        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setUrl(url);
        networkRequest.setStatusCode(status);
        networkRequest.setMethod(method);
        networkRequest.setRequestBody(requestBody);
        networkRequest.setRequestHeaders(requestHeaders);
        networkRequest.setResponseBody(responseBody);
        networkRequest.setResponseHeaders(responseHeaders);
        networkRequest.setTimestamp(DateUtils.formatCurrentTime());

        // Passing true sends the built request through the PrivacyFilter before it is stored.
        saveRequest(networkRequest, true);
    }
}

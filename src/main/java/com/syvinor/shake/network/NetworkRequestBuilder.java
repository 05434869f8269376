/*
 * Gathers the fields of a captured network call through chained setters and turns them into a
 * NetworkRequest model when build is called. The setters only store values, and all normalization
 * happens in build: a null method or status code becomes an empty string, and a missing or
 * non-http(s) URL is swapped for a fixed placeholder. Timestamps arrive as a Date and are stored
 * as UTC text, so callers never supply the timestamp string directly.
 */
package com.syvinor.shake.network;

import android.webkit.URLUtil;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.DateUtils;
import com.syvinor.shake.internal.domain.models.NetworkRequest;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class NetworkRequestBuilder {
    /**
     * Stored by build whenever the URL is null or not an http or https URL, so a built model never
     * carries such a URL.
     */
    private static final String INVALID_URL_STRING = "https://not_a_valid_url";
    private float duration;
    /**
     * Starts empty, but setMethod can set it to null, which is why build checks it again;
     * statusCode follows the same rule.
     */
    private String method = "";
    private String requestBody;
    private Map<String, String> requestHeaders;
    private String responseBody;
    private Map<String, String> responseHeaders;
    private String statusCode = "";
    /**
     * Stays null if setTimestamp is never called, and duration stays 0 if setDuration is never
     * called.
     */
    private String timestamp;
    private String url;

    private void validateURL() {
        if (this.url != null && URLUtil.isNetworkUrl(this.url)) {
            return;
        }
        this.url = INVALID_URL_STRING;
    }

    public NetworkRequest build() {
        if (this.method == null) {
            this.method = "";
        }
        if (this.statusCode == null) {
            this.statusCode = "";
        }
        validateURL();
        return new NetworkRequest(this.method, this.statusCode, this.url, this.requestBody, this.requestHeaders, this.responseBody, this.responseHeaders, this.duration, this.timestamp);
    }

    public NetworkRequestBuilder setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public NetworkRequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public NetworkRequestBuilder setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public NetworkRequestBuilder setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public NetworkRequestBuilder setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetworkRequestBuilder setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    public NetworkRequestBuilder setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public NetworkRequestBuilder setTimestamp(Date date) {
        // Formats the epoch milliseconds in UTC, and a null date throws NullPointerException here.
        this.timestamp = DateUtils.formatTime(date.getTime(), TimeZone.getTimeZone("UTC"));
        return this;
    }

    public NetworkRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}

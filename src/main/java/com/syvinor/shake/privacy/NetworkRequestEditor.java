/*
 * Wraps an existing NetworkRequest so its fields can be read and changed through getters and
 * chained setters, then builds a new NetworkRequest from the edited values. The constructor reads
 * each field from the source, and a null source leaves every field at its default. build applies
 * the same normalization as NetworkRequestBuilder before setting each field on a fresh model: a
 * null method or status becomes an empty string, and a missing or non-http(s) URL becomes a
 * placeholder.
 */
package com.syvinor.shake.privacy;

import android.webkit.URLUtil;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.DateUtils;
import com.syvinor.shake.internal.domain.models.NetworkRequest;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class NetworkRequestEditor {
    /**
     * This placeholder replaces any URL that is null or not http or https when build runs.
     */
    private static final String INVALID_URL_STRING = "https://not_a_valid_url";
    private float duration;
    /**
     * Unlike the builder, method and statusCode start as null, so a null source or a null passed
     * to a setter relies on validateData to turn them into empty strings.
     */
    private String method;
    private String requestBody;
    private Map<String, String> requestHeaders;
    private String responseBody;
    private Map<String, String> responseHeaders;
    private String statusCode;
    private String timestamp;
    private String url;

    /**
     * The source is only read here; the setters change this editor's fields and never touch the
     * source object.
     */
    public NetworkRequestEditor(NetworkRequest networkRequest) {
        if (networkRequest != null) {
            this.method = networkRequest.getMethod();
            this.statusCode = networkRequest.getStatusCode();
            this.url = networkRequest.getUrl();
            this.requestBody = networkRequest.getRequestBody();
            this.requestHeaders = networkRequest.getRequestHeaders();
            this.responseBody = networkRequest.getResponseBody();
            this.responseHeaders = networkRequest.getResponseHeaders();
            this.duration = networkRequest.getDuration();
            this.timestamp = networkRequest.getTimestamp();
        }
    }

    private void validateData() {
        if (this.method == null) {
            this.method = "";
        }
        if (this.statusCode == null) {
            this.statusCode = "";
        }
        String url = this.url;
        if (url != null && URLUtil.isNetworkUrl(url)) {
            return;
        }
        this.url = INVALID_URL_STRING;
    }

    /**
     * Each call creates a new model, so using a setter after build does not change a model that
     * was already returned.
     */
    public NetworkRequest build() {
        validateData();
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setMethod(this.method);
        networkRequest.setDuration(this.duration);
        networkRequest.setStatusCode(this.statusCode);
        networkRequest.setUrl(this.url);
        networkRequest.setRequestBody(this.requestBody);
        networkRequest.setResponseBody(this.responseBody);
        networkRequest.setRequestHeaders(this.requestHeaders);
        networkRequest.setResponseHeaders(this.responseHeaders);
        networkRequest.setTimestamp(this.timestamp);
        return networkRequest;
    }

    public float getDuration() {
        return this.duration;
    }

    /**
     * Before build, the getters may return null or a URL that has not been checked.
     */
    public String getMethod() {
        return this.method;
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public Map<String, String> getRequestHeaders() {
        return this.requestHeaders;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getUrl() {
        return this.url;
    }

    public NetworkRequestEditor setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public NetworkRequestEditor setMethod(String method) {
        this.method = method;
        return this;
    }

    public NetworkRequestEditor setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public NetworkRequestEditor setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public NetworkRequestEditor setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetworkRequestEditor setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    public NetworkRequestEditor setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    /**
     * Stores the date as UTC-formatted text, in the same form the builder produces, and a null
     * date throws NullPointerException.
     */
    public NetworkRequestEditor setTimestamp(Date date) {
        this.timestamp = DateUtils.formatTime(date.getTime(), TimeZone.getTimeZone("UTC"));
        return this;
    }

    public NetworkRequestEditor setUrl(String url) {
        this.url = url;
        return this;
    }
}

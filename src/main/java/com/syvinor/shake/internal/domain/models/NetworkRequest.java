/*
 * Activity history entry of kind NETWORK_REQUEST that holds the method, URL, status, headers,
 * bodies and duration of one call. It can be created empty and filled through setters, as a
 * reflective JSON reader can do, or built in one call with every value. format() renders only a
 * short summary; the bodies and headers appear only in the JSON form.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One recorded HTTP exchange. The status code is text because failures store "t/o" or "n/r"
 * instead of a number, and the duration is in milliseconds.
 */
public final class NetworkRequest extends ActivityHistoryEvent {

    @SerializedName("method")
    private String method;

    @SerializedName("status_code")
    private String statusCode;

    @SerializedName("url")
    private String url;

    @SerializedName("request_body")
    private String requestBody;

    /**
     * Maps each header name to a single value. Neither the constructor nor the setter copies the
     * map, so the instance the caller passes in is the one that gets serialized.
     */
    @SerializedName("request_headers")
    private Map<String, String> requestHeaders;

    @SerializedName("response_body")
    private String responseBody;

    @SerializedName("response_headers")
    private Map<String, String> responseHeaders;

    /**
     * Milliseconds held as a float. format() prints Java's float text, so 12F appears as "12.0
     * ms".
     */
    @SerializedName("duration")
    private float duration;

    /**
     * Leaves every field null or 0 and the inherited timestamp unset. Kotlin's compareValues
     * orders null before any string, so this event sorts first until setTimestamp runs.
     */
    public NetworkRequest() {
        super();
    }

    public NetworkRequest(
            String method,
            String statusCode,
            String url,
            String requestBody,
            Map<String, String> requestHeaders,
            String responseBody,
            Map<String, String> responseHeaders,
            float duration,
            String timestamp
    ) {
        this.method = method;
        this.statusCode = statusCode;
        this.url = url;
        this.requestBody = requestBody;
        this.requestHeaders = requestHeaders;
        this.responseBody = responseBody;
        this.responseHeaders = responseHeaders;
        this.duration = duration;
        // The timestamp is a private field of the base class, so it must go through the inherited
        // setter. It is the value compareTo orders by.
        this.setTimestamp(timestamp);
    }

    public final String getMethod() {
        return this.method;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getStatusCode() {
        return this.statusCode;
    }

    public final void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getRequestBody() {
        return this.requestBody;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final Map<String, String> getRequestHeaders() {
        return this.requestHeaders;
    }

    public final void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public final String getResponseBody() {
        return this.responseBody;
    }

    public final void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public final Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    public final void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public final float getDuration() {
        return this.duration;
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.NETWORK_REQUEST;
    }

    @Override
    public String format() {
        // Example: GET, url "/a", status "200" and duration 35.5 give "ts Network request: GET /a
        // 200 (35.5 ms)". A failed call shows "t/o" or "n/r" in the status position.
        return this.getTimestamp() + " Network request: " + this.method + " " + this.url + " " + this.statusCode
                + " (" + this.duration + " ms)";
    }
}

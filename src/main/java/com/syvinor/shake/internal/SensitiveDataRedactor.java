/*
 * Masks personal and secret data in captured network requests, notification events and touch
 * events by replacing it with the string data_redacted, editing each object in place. It uses two
 * mechanisms. A list of sensitive key names applies only to network headers and to quoted
 * key/value pairs in request and response bodies. A map of regular expressions for emails, IPv4
 * addresses, card numbers and bearer tokens applies to every text field handled. For network
 * requests the key pass runs before the pattern pass, for both headers and bodies.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SensitiveDataRedactor {
    private static final String REDACTED = "data_redacted";

    /**
     * Header names are matched against these without regard to case; in bodies they are matched
     * exactly as written.
     */
    private final String[] sensitiveKeys;
    /**
     * A HashMap from a description to a compiled Pattern. Only the values are used, and they are
     * applied in HashMap iteration order, not in the order they were put.
     */
    private final Map patterns;

    public SensitiveDataRedactor() {
        this.sensitiveKeys = new String[]{"password", "secret", "passwd", "api_key", "apikey", "access_token", "auth_token", "credentials", "mysql_pwd", "stripetoken", "Authorization", "Proxy-Authorization", "card[number]", "token"};
        HashMap hashMap = new HashMap();
        this.patterns = hashMap;
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]{2,}");
        Pattern ipv4Pattern = Pattern.compile("\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}");
        Pattern mastercardPattern = Pattern.compile("(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}");
        Pattern visaPattern = Pattern.compile("\\b([4]\\d{3}[\\s]\\d{4}[\\s]\\d{4}[\\s]\\d{4}|[4]\\d{3}[-]\\d{4}[-]\\d{4}[-\n]\\d{4}|[4]\\d{3}[.]\\d{4}[.]\\d{4}[.]\\d{4}|[4]\\d{3}\\d{4}\\d{4}\\d{4})\\b");
        Pattern americanExpressPattern = Pattern.compile("3[47][0-9]{13}");
        Pattern creditCardPattern = Pattern.compile("\\b(3[47]\\d{2}([ -]?)(?!(\\d)\\3{5}|123456|234567|345678)\\d{6}\\2(?!(\\d)\\4{4})\\d{5}|((4\\d|5[1-5]|65)\\d{2}|6011)([ -]?)(?!(\\d)\\8{3}|1234|3456|5678)\\d{4}\\7(?!(\\d)\\9{3})\\d{4}\\7\\d{4})\\b");
        Pattern bearerTokenPattern = Pattern.compile("Bearer\\s[A-Za-z0-9._~+/-]*=*");
        Intrinsics.checkNotNullExpressionValue(emailPattern, "emailPattern");
        hashMap.put("Email address regex", emailPattern);
        Intrinsics.checkNotNullExpressionValue(ipv4Pattern, "ipv4Pattern");
        hashMap.put("IPv4 Address regex", ipv4Pattern);
        Intrinsics.checkNotNullExpressionValue(mastercardPattern, "mastercardPattern");
        hashMap.put("Mastercard number regex", mastercardPattern);
        Intrinsics.checkNotNullExpressionValue(visaPattern, "visaPattern");
        hashMap.put("Visa numbers regex", visaPattern);
        Intrinsics.checkNotNullExpressionValue(americanExpressPattern, "americanPattern");
        hashMap.put("American express number regex", americanExpressPattern);
        Intrinsics.checkNotNullExpressionValue(creditCardPattern, "creditCardPattern");
        hashMap.put("Credit card number regex", creditCardPattern);
        Intrinsics.checkNotNullExpressionValue(bearerTokenPattern, "bearerTokenPattern");
        hashMap.put("Bearer token regex", bearerTokenPattern);
    }

    public final void redactRequest(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "networkRequest");
        // Headers are copied into TreeMaps ordered by String.CASE_INSENSITIVE_ORDER, so a key like
        // authorization finds the Authorization entry; the copies replace the originals at the
        // end. A null result from getRequestHeaders or getResponseHeaders makes the not-null check
        // throw.
        TreeMap requestHeaderCopy = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> requestHeaders = networkRequest.getRequestHeaders();
        Intrinsics.checkNotNullExpressionValue(requestHeaders, "networkRequest.requestHeaders");
        requestHeaderCopy.putAll(requestHeaders);
        TreeMap responseHeaderCopy = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> responseHeaders = networkRequest.getResponseHeaders();
        Intrinsics.checkNotNullExpressionValue(responseHeaders, "networkRequest.responseHeaders");
        responseHeaderCopy.putAll(responseHeaders);
        for (String key : this.sensitiveKeys) {
            if (requestHeaderCopy.containsKey(key)) {
                // Removing before putting makes the stored key take the list's spelling: a header
                // authorization: x ends up as Authorization: data_redacted. A plain put would keep
                // the old key and change only the value.
                requestHeaderCopy.remove(key);
                requestHeaderCopy.put(key, REDACTED);
            }
            if (responseHeaderCopy.containsKey(key)) {
                responseHeaderCopy.remove(key);
                responseHeaderCopy.put(key, REDACTED);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            for (Map.Entry header : (Set<Map.Entry>) requestHeaderCopy.entrySet()) {
                String headerValue = (String) header.getValue();
                // Every pattern runs over every header value, including ones already set to
                // data_redacted; null values stay null.
                header.setValue(headerValue != null ? pattern.matcher(headerValue).replaceAll(REDACTED) : null);
            }
            for (Map.Entry header : (Set<Map.Entry>) responseHeaderCopy.entrySet()) {
                String headerValue = (String) header.getValue();
                header.setValue(headerValue != null ? pattern.matcher(headerValue).replaceAll(REDACTED) : null);
            }
        }
        networkRequest.setRequestHeaders(requestHeaderCopy);
        networkRequest.setResponseHeaders(responseHeaderCopy);
        String responseBody = networkRequest.getResponseBody();
        String requestBody = networkRequest.getRequestBody();
        // The brackets in card[number] are escaped so they match literally rather than forming a
        // character class. Example: "password": "abc" in a body becomes "password":
        // "data_redacted". Only quoted string values with no inner quote are matched.
        for (String key : this.sensitiveKeys) {
            // Matches "key": "value" and keeps the key and the quotes around the replaced value
            Pattern keyValuePattern = Pattern.compile("(\"" + key.replace("[", "\\[").replace("]", "\\]") + "\":\\s*\")[^\"]*(\")");
            String replacement = "$1" + REDACTED + "$2";
            // A null body stays null through every pass.
            responseBody = responseBody != null ? keyValuePattern.matcher(responseBody).replaceAll(replacement) : null;
            requestBody = requestBody != null ? keyValuePattern.matcher(requestBody).replaceAll(replacement) : null;
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            responseBody = responseBody != null ? pattern.matcher(responseBody).replaceAll(REDACTED) : null;
            requestBody = requestBody != null ? pattern.matcher(requestBody).replaceAll(REDACTED) : null;
        }
        // Bodies are written back after both passes, even when nothing matched.
        networkRequest.setRequestBody(requestBody);
        networkRequest.setResponseBody(responseBody);
    }

    /**
     * Only the regular expressions are applied to the title and description, not the key list; a
     * null field is written back as null.
     */
    public final void redactNotification(NotificationEvent notificationEvent) {
        Intrinsics.checkNotNullParameter(notificationEvent, "notificationEvent");
        String title = notificationEvent.getTitle();
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            title = title != null ? pattern.matcher(title).replaceAll(REDACTED) : null;
        }
        notificationEvent.setTitle(title);
        String description = notificationEvent.getDescription();
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            description = description != null ? pattern.matcher(description).replaceAll(REDACTED) : null;
        }
        notificationEvent.setDescription(description);
    }

    /**
     * Same pattern-only pass for the touch event's property; a null property stays null.
     */
    public final void redactTouch(TouchEvent touchEvent) {
        Intrinsics.checkNotNullParameter(touchEvent, "touchEvent");
        String property = touchEvent.getProperty();
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            property = property != null ? pattern.matcher(property).replaceAll(REDACTED) : null;
        }
        touchEvent.setProperty(property);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

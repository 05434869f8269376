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

/**
 * Replaces sensitive header values, JSON fields and pattern matches in captured data with
 * "data_redacted".
 */
public final class SensitiveDataRedactor {
    private static final String REDACTED = "data_redacted";

    private final String[] sensitiveKeys;
    private final Map patterns;

    public SensitiveDataRedactor() {
        // Header lookups ignore case, so "authorization" also matches "Authorization"; body
        // lookups are case-sensitive exact JSON keys.
        String[] strArr = {"password", "secret", "passwd", "api_key", "apikey", "access_token", "auth_token", "credentials", "mysql_pwd", "stripetoken", "Authorization", "Proxy-Authorization", "card[number]", "token"};
        this.sensitiveKeys = strArr;
        // HashMap order is unspecified, so the patterns may run in any order; each replaces its
        // matches with a literal that no pattern matches.
        HashMap hashMap = new HashMap();
        this.patterns = hashMap;
        Pattern compile = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]{2,}");
        Pattern compile2 = Pattern.compile("\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}");
        Pattern compile3 = Pattern.compile("(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}");
        Pattern compile4 = Pattern.compile("\\b([4]\\d{3}[\\s]\\d{4}[\\s]\\d{4}[\\s]\\d{4}|[4]\\d{3}[-]\\d{4}[-]\\d{4}[-\n]\\d{4}|[4]\\d{3}[.]\\d{4}[.]\\d{4}[.]\\d{4}|[4]\\d{3}\\d{4}\\d{4}\\d{4})\\b");
        Pattern compile5 = Pattern.compile("3[47][0-9]{13}");
        Pattern compile6 = Pattern.compile("\\b(3[47]\\d{2}([ -]?)(?!(\\d)\\3{5}|123456|234567|345678)\\d{6}\\2(?!(\\d)\\4{4})\\d{5}|((4\\d|5[1-5]|65)\\d{2}|6011)([ -]?)(?!(\\d)\\8{3}|1234|3456|5678)\\d{4}\\7(?!(\\d)\\9{3})\\d{4}\\7\\d{4})\\b");
        Pattern compile7 = Pattern.compile("Bearer\\s[A-Za-z0-9._~+/-]*=*");
        Intrinsics.checkNotNullExpressionValue(compile, "emailPattern");
        hashMap.put("Email address regex", compile);
        Intrinsics.checkNotNullExpressionValue(compile2, "ipv4Pattern");
        hashMap.put("IPv4 Address regex", compile2);
        Intrinsics.checkNotNullExpressionValue(compile3, "mastercardPattern");
        hashMap.put("Mastercard number regex", compile3);
        Intrinsics.checkNotNullExpressionValue(compile4, "visaPattern");
        hashMap.put("Visa numbers regex", compile4);
        Intrinsics.checkNotNullExpressionValue(compile5, "americanPattern");
        hashMap.put("American express number regex", compile5);
        Intrinsics.checkNotNullExpressionValue(compile6, "creditCardPattern");
        hashMap.put("Credit card number regex", compile6);
        Intrinsics.checkNotNullExpressionValue(compile7, "bearerTokenPattern");
        hashMap.put("Bearer token regex", compile7);
    }

    public final void redactRequest(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "networkRequest");
        // Case-insensitive copies let key lookups ignore header capitalization; the result
        // replaces the original header maps.
        TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> requestHeaders = networkRequest.getRequestHeaders();
        Intrinsics.checkNotNullExpressionValue(requestHeaders, "networkRequest.requestHeaders");
        treeMap.putAll(requestHeaders);
        TreeMap treeMap2 = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> responseHeaders = networkRequest.getResponseHeaders();
        Intrinsics.checkNotNullExpressionValue(responseHeaders, "networkRequest.responseHeaders");
        treeMap2.putAll(responseHeaders);
        for (String str : this.sensitiveKeys) {
            if (treeMap.containsKey(str)) {
                // Removing and then putting again stores the key with the spelling in
                // sensitiveKeys rather than the spelling the request used.
                treeMap.remove(str);
                treeMap.put(str, REDACTED);
            }
            if (treeMap2.containsKey(str)) {
                treeMap2.remove(str);
                treeMap2.put(str, REDACTED);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern = (Pattern) entry.getValue();
            for (Map.Entry entry2 : (Set<Map.Entry>) treeMap.entrySet()) {
                String str2 = (String) entry2.getValue();
                // A header value is redacted wherever any pattern matches inside it, e.g. "Bearer
                // abc.def" becomes "data_redacted".
                entry2.setValue(str2 != null ? pattern.matcher(str2).replaceAll(REDACTED) : null);
            }
            for (Map.Entry entry3 : (Set<Map.Entry>) treeMap2.entrySet()) {
                String str3 = (String) entry3.getValue();
                entry3.setValue(str3 != null ? pattern.matcher(str3).replaceAll(REDACTED) : null);
            }
        }
        networkRequest.setRequestHeaders(treeMap);
        networkRequest.setResponseHeaders(treeMap2);
        String responseBody = networkRequest.getResponseBody();
        String requestBody = networkRequest.getRequestBody();
        // "[" and "]" are escaped so that a key such as card[number] is matched literally and not
        // read as a character class.
        for (String str4 : this.sensitiveKeys) {
            // Matches "key": "value" and keeps the key and the quotes around the replaced value
            Pattern compile = Pattern.compile("(\"" + str4.replace("[", "\\[").replace("]", "\\]") + "\":\\s*\")[^\"]*(\")");
            // Group 1 holds the key, colon and opening quote, and group 2 the closing quote, so
            // only the value text is replaced. Values containing escaped quotes or non-string
            // values are not matched.
            String replacement = "$1" + REDACTED + "$2";
            responseBody = responseBody != null ? compile.matcher(responseBody).replaceAll(replacement) : null;
            requestBody = requestBody != null ? compile.matcher(requestBody).replaceAll(replacement) : null;
        }
        for (Map.Entry entry4 : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern2 = (Pattern) entry4.getValue();
            responseBody = responseBody != null ? pattern2.matcher(responseBody).replaceAll(REDACTED) : null;
            requestBody = requestBody != null ? pattern2.matcher(requestBody).replaceAll(REDACTED) : null;
        }
        networkRequest.setRequestBody(requestBody);
        networkRequest.setResponseBody(responseBody);
    }

    /**
     * Applies only the value patterns; notifications have no key/value structure.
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
        for (Map.Entry entry2 : (Set<Map.Entry>) this.patterns.entrySet()) {
            Pattern pattern2 = (Pattern) entry2.getValue();
            description = description != null ? pattern2.matcher(description).replaceAll(REDACTED) : null;
        }
        notificationEvent.setDescription(description);
    }

    /**
     * Only the touch property text is scanned; a null property stays null.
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

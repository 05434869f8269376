/*
 * Caps the size of a captured network request's request and response bodies, and replaces any body
 * that ContentUtils does not judge printable with the text "Binary data". It edits the
 * NetworkRequest in place. Only sanitize is public, and it runs the four private steps in a fixed
 * order, with both truncations before both binary checks. A null body is left null by every step.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NetworkRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BodySanitizer {

    private final void redactBinaryRequestBody(NetworkRequest networkRequest) {
        String requestBody = networkRequest.getRequestBody();
        if (requestBody != null && !ContentUtils.isPrintableString(requestBody)) {
            networkRequest.setRequestBody("Binary data");
        }
    }

    private final void truncateRequestBody(NetworkRequest networkRequest) {
        String requestBody = networkRequest.getRequestBody();
        if (requestBody != null) {
            // Request bodies get a limit of 102400 (100 × 1024), a tenth of the 1048576 (1024 ×
            // 1024) used for response bodies below.
            networkRequest.setRequestBody(StringUtils.truncateUtf8(requestBody, 102400));
        }
    }

    private final void redactBinaryResponseBody(NetworkRequest networkRequest) {
        String responseBody = networkRequest.getResponseBody();
        if (responseBody != null && !ContentUtils.isPrintableString(responseBody)) {
            networkRequest.setResponseBody("Binary data");
        }
    }

    private final void truncateResponseBody(NetworkRequest networkRequest) {
        String responseBody = networkRequest.getResponseBody();
        if (responseBody != null) {
            networkRequest.setResponseBody(StringUtils.truncateUtf8(responseBody, 1048576));
        }
    }

    public final void sanitize(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "networkRequest");
        truncateRequestBody(networkRequest);
        truncateResponseBody(networkRequest);
        // The binary checks run after truncation, so they judge only the text that survived the
        // cut, and a binary body always ends as the short marker.
        redactBinaryRequestBody(networkRequest);
        redactBinaryResponseBody(networkRequest);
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

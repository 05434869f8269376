/*
 * Converts a stored chat message into a list item, replacing a null id, body or timestamp with an
 * empty string and a null failed flag with false.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ChatMessage;

import kotlin.jvm.functions.Function1;

public final class ChatMessageMapper {
    public final ChatMessageItem createMessageItem(ChatMessage message, Function1 onPressed) {
        String id = message.getId();
        if (id == null) {
            id = "";
        }

        String body = message.getBody();
        if (body == null) {
            body = "";
        }

        String timestamp = message.getTimestamp();
        if (timestamp == null) {
            timestamp = "";
        }

        Boolean failedObj = message.getFailed();
        boolean failed = failedObj != null ? failedObj.booleanValue() : false;

        // The hash comes from the raw body, so a null body gives 0, which is the same value that
        // an empty body hashes to.
        int bodyHashCode = 0;
        String bodyForHash = message.getBody();
        if (bodyForHash != null) {
            bodyHashCode = bodyForHash.hashCode();
        }

        // The boolean, null and numeric constants are passed unchanged for every message; only the
        // id, body, timestamp, failed flag, callback and hash vary.
        return new ChatMessageItem(
                id,
                body,
                timestamp,
                false,
                failed,
                null,
                false,
                onPressed,
                bodyHashCode,
                null,
                616,
                null
        );

    }
}

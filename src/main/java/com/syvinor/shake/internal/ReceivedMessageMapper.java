/*
 * Maps an incoming ChatMessage to a LogLineItem, turning a null body or timestamp into "". The id
 * passed is the raw body's hash, which is 0 when the body is null, the same value an empty body
 * gives.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ChatMessage;

import kotlin.jvm.internal.Intrinsics;

public final class ReceivedMessageMapper {
   public final LogLineItem map(ChatMessage message) {
      Intrinsics.checkNotNullParameter(message, "message");
      String body = message.getBody();
      if (body == null) {
         body = "";
      }

      String timestamp = message.getTimestamp();
      if (timestamp == null) {
         timestamp = "";
      }

      String rawBody = message.getBody();
      return new LogLineItem(body, timestamp, false, false, rawBody != null ? rawBody.hashCode() : 0, null, 44, null);
   }
}

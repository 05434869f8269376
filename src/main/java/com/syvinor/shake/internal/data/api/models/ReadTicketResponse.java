package com.syvinor.shake.internal.data.api.models;

/**
 * Answer to a read request. Its content is not used; only the success of the call counts.
 */
public final class ReadTicketResponse {
}

/*
 * Manages one Socket.IO connection used for chat. connect opens a websocket-only socket to the
 * server's mobile namespace for one user, wires the new-message and connect handlers, then starts
 * it, and disconnect closes and forgets it. The socket field is the only shared state: connect
 * returns early while it reports connected, and disconnect clears it so a later connect builds a
 * fresh one. Both methods catch every Exception and only log it, so callers never see a failure.
 */
package com.syvinor.shake.internal;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ChatSocketClient {
    private final String serverUrl;

    private final FetchTicketsListener messageListener;
    private Socket socket;
    private final TicketsRefreshCallback reconnectListener;

    public ChatSocketClient(
            String serverUrl,
            FetchTicketsListener newMessageListener,
            TicketsRefreshCallback chatReconnectEventListener) {
        this.serverUrl = serverUrl;
        this.messageListener = newMessageListener;
        this.reconnectListener = chatReconnectEventListener;
    }

    /** Disconnects the web socket. */
    public final void disconnect() {
        try {
            Socket current = this.socket;
            // A socket still connecting or reconnecting is closed too, so it stops trying.
            if (current == null) {
                return;
            }

            Socket toClose = this.socket;
            if (toClose != null) {
                toClose.disconnect();
            }
            this.socket = null;

            Logger.debug("Chat web socket disconnected.");
        } catch (Exception e) {
            Logger.debugWithStack("Failed to disconnect socket server.", e);
        }
    }

    /** Connects the web socket. */
    public final void connect(String userId) {
        try {
            Logger.debug("Connecting chat web socket.");

            Socket existing = this.socket;
            // A second connect while the socket reports connected() true does nothing, avoiding
            // duplicate handlers.
            if (existing != null && existing.connected()) {
                return;
            }

            String sdkToken = ShakeSdkState.getSdkToken();

            IO.Options builder = new IO.Options();
            // The user id goes into the handshake query and the SDK token into the X-API-KEY
            // header; for user "u1" the query is "app_user_id=u1".
            builder.query = "app_user_id=" + userId;
            builder.extraHeaders = MapsKt.mapOf(TuplesKt.to("X-API-KEY", CollectionsKt.listOf(sdkToken)));
            // Only the websocket transport is allowed, so there is no HTTP long-polling fallback.
            builder.transports = new String[] {"websocket"};

            // serverUrl is joined to "mobile" with no separator added, so it must already end with
            // one.
            Socket newSocket = IO.socket(this.serverUrl + "mobile", builder);
            this.socket = newSocket;

            if (newSocket != null) {
                newSocket.on("ticket_chat_added", this.messageListener);
            }

            // The reconnect counter is reset before the connect handler is registered, so counting
            // starts fresh for this socket.
            this.reconnectListener.resetCount();
            Emitter connectedSocket = this.socket;
            if (connectedSocket != null) {
                connectedSocket.on("connect", this.reconnectListener);
            }

            Socket socketToConnect = this.socket;
            if (socketToConnect != null) {
                socketToConnect.connect();
            }

            Logger.debug("Chat web socket connected.");
        } catch (Exception e) {
            Logger.debugWithStack("Failed to connect chat websocket.", e);
        }
    }

    public static final class Companion {
        private Companion() {}
    }

    public static final Companion Companion = new Companion();
}

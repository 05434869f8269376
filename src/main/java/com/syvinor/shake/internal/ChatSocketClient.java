package com.syvinor.shake.internal;

/**
 * Keeps at most one chat socket; connect and disconnect both log failures instead of throwing.
 */
public final class ChatSocketClient {
    private final String serverUrl;

    private final FetchTicketsListener messageListener;
    private re.e_2 socket;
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
            re.e_2 current = this.socket;
            // When a socket exists but v() is false, disconnect returns early and leaves it in
            // place.
            if (current != null && !current.v()) {
                return;
            }

            re.e_2 toClose = this.socket;
            if (toClose != null) {
                toClose.x();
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

            re.e_2 existing = this.socket;
            // A second connect while the socket reports v() true does nothing, avoiding duplicate
            // handlers.
            if (existing != null && existing.v()) {
                return;
            }

            String sdkToken = ShakeSdkState.getSdkToken();

            re.b_2.a_2 builder = new re.b_2.a_2();
            // The user id is sent as a query parameter, and the SDK token as the X-API-KEY header.
            builder.q = "app_user_id=" + userId;
            builder.l = df.b0_2.b(cf.s_2.a("X-API-KEY", df.l_2.b(sdkToken)));
            builder.m = new String[] {"websocket"};

            // The path is appended without a separator, so serverUrl must end with "/".
            re.e_2 newSocket = re.b_2.a(this.serverUrl + "mobile", builder);
            this.socket = newSocket;

            if (newSocket != null) {
                newSocket.e("ticket_chat_added", this.messageListener);
            }

            // The reconnect counter is reset before the connect handler is registered, so each
            // fresh connection starts its count from zero.
            this.reconnectListener.resetCount();
            se.a_2 connectedSocket = this.socket;
            if (connectedSocket != null) {
                connectedSocket.e("connect", this.reconnectListener);
            }

            re.e_2 socketToConnect = this.socket;
            if (socketToConnect != null) {
                socketToConnect.u();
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

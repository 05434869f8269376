/*
 * Opens the chat socket for the current user. execute ignores its Unit argument, reads the stored
 * user from the repository, and connects only when that user exists and has a non-empty id.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectToChatUseCase extends UseCase {
    private final ChatSocketClient chatWebSocket;
    private final UserRepository userRepository;

    public ConnectToChatUseCase(ChatSocketClient chatWebSocket, UserRepository userRepository) {
        Intrinsics.checkNotNullParameter(chatWebSocket, "chatWebSocket");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.chatWebSocket = chatWebSocket;
        this.userRepository = userRepository;
    }

    @Override
    public Object execute(Object params) {
        // The cast throws ClassCastException for a non-null value that is not Unit; the value
        // itself is never used.
        connectChat((Unit) params);
        return Unit.INSTANCE;
    }

    public void connectChat(Unit unit) {
        User user = this.userRepository.getUser();
        String userId = user != null ? user.getUserId() : null;
        if (userId != null && userId.length() != 0) {
            this.chatWebSocket.connect(userId);
        }
    }
}

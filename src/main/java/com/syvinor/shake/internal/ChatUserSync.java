package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

public final class ChatUserSync extends UseCase {
    private final ChatSocketClient chatWebSocket;
    private final UserRepository userRepository;

    public ChatUserSync(ChatSocketClient chatWebSocket, UserRepository userRepository) {
        nf.k_2.f(chatWebSocket, "chatWebSocket");
        nf.k_2.f(userRepository, "userRepository");
        this.chatWebSocket = chatWebSocket;
        this.userRepository = userRepository;
    }

    @Override
    public Object execute(Object params) {
        connectChat((cf.w_2) params);
        return cf.w_2.a;
    }

    public void connectChat(cf.w_2 unit) {
        User user = this.userRepository.getUser();
        String userId = user != null ? user.getUserId() : null;
        // No connection is made for a missing user or empty id.
        if (userId != null && userId.length() != 0) {
            this.chatWebSocket.connect(userId);
        }
    }
}

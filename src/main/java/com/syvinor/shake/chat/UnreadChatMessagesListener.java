package com.syvinor.shake.chat;

/**
 * Listener for the number of unread chat messages.
 */
public interface UnreadChatMessagesListener {
    /**
     * @param count Number of unread chat messages.
     */
    void onUnreadMessagesCountChanged(int count);
}

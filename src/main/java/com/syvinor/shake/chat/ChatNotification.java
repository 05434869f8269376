package com.syvinor.shake.chat;

/**
 * A chat message to be shown as a notification, see
 * {@link com.syvinor.shake.Shake#showChatNotification(ChatNotification)}. It is shown only when
 * its user id is the id of the registered user.
 */
public class ChatNotification {
    private final String id;
    private final String title;
    private final String message;
    /**
     * This is the only mutable field. The constructor does not take it, so it stays null until
     * setUserId is called.
     */
    private String userId;

    /**
     * @param id      Id of the ticket the message belongs to.
     * @param title   Title of the ticket.
     * @param message Text of the message.
     */
    public ChatNotification(String id, String title, String message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * @param userId Id of the user the message is sent to.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

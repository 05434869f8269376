package com.syvinor.shake.internal.domain.models;

/**
 * A notification as handed in by the app, before it is filtered, redacted and stored. Events
 * inserted through the public API carry id -1.
 */
public final class NotificationEvent {

    /**
     * Final. An id of -1 marks an event that came in through the public API.
     */
    private final int id;
    /**
     * Title and description stay mutable, so the same object can be rewritten before it is stored.
     */
    private String title;
    private String description;
    private String timestamp;

    /**
     * The constructor leaves the timestamp null. It must be set before the event carries a time.
     */
    public NotificationEvent(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

package com.syvinor.shake.internal.domain.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A ticket as shown in the ticket list and chat. The time frame is the age text, such as "5m",
 * the timestamp the creation time, and read is true when all its messages are read.
 */
public final class Ticket {

    private String id;
    private String screenshot;
    /**
     * The age is text as shown, and nothing here keeps it in step with the timestamp.
     */
    private String timeFrame;
    private String timestamp;
    private String title;
    private boolean read;
    private String type;

    /**
     * No value is checked, and any field may be null.
     */
    public Ticket(String id, String screenshot, String timeFrame, String timestamp, String title, boolean read,
                  String type) {
        this.id = id;
        this.screenshot = screenshot;
        this.timeFrame = timeFrame;
        this.timestamp = timestamp;
        this.title = title;
        this.read = read;
        this.type = type;
    }

    // Default-argument constructor: mask bits select null for the texts and false for read
    public Ticket(String id, String screenshot, String timeFrame, String timestamp, String title, boolean read,
                  String type, int mask, DefaultConstructorMarker marker) {
        // Example: mask 33 sets bits 0 and 5, so the id becomes null and read becomes false
        // whatever was passed. The other five keep their arguments.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : screenshot,
                (mask & 4) != 0 ? null : timeFrame,
                (mask & 8) != 0 ? null : timestamp,
                (mask & 16) != 0 ? null : title,
                (mask & 32) != 0 ? false : read,
                (mask & 64) != 0 ? null : type);
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getScreenshot() {
        return this.screenshot;
    }

    public final void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public final String getTimeFrame() {
        return this.timeFrame;
    }

    public final void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean getRead() {
        return this.read;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}

package com.syvinor.shake.internal.data.db.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The row of the tickets table. Last activity is the time of the newest message, or the ticket
 * time when it has none, and synced read is 1 once the server knows the ticket was read.
 */
public final class DbTicket {

    private String id;
    private String screenshot;
    private String time;
    private String title;
    private String type;
    private String lastActivity;
    /**
     * Kept as an int rather than a boolean. Every constructor leaves it at 0 unless a value is
     * passed in.
     */
    private int syncedRead;

    /**
     * Takes every value as given, nulls included. Nothing here checks that synced read is 0 or 1.
     */
    public DbTicket(String id, String screenshot, String time, String title, String type, String lastActivity,
                    int syncedRead) {
        this.id = id;
        this.screenshot = screenshot;
        this.time = time;
        this.title = title;
        this.type = type;
        this.lastActivity = lastActivity;
        this.syncedRead = syncedRead;
    }

    public DbTicket() {
        // Mask 127 sets all seven bits, so every field takes its default.
        this(null, null, null, null, null, null, 0, 127, null);
    }

    // Default-argument constructor: mask bits select null for the texts and 0 for synced read
    public DbTicket(String id, String screenshot, String time, String title, String type, String lastActivity,
                    int syncedRead, int mask, DefaultConstructorMarker marker) {
        // Bits follow the parameter order: 1 is id, 2 screenshot, 4 time, 8 title, 16 type, 32
        // last activity and 64 synced read. A clear bit keeps the passed value. For example, mask
        // 96 (32 + 64) keeps id through type and defaults the last two.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : screenshot,
                (mask & 4) != 0 ? null : time,
                (mask & 8) != 0 ? null : title,
                (mask & 16) != 0 ? null : type,
                (mask & 32) != 0 ? null : lastActivity,
                (mask & 64) != 0 ? 0 : syncedRead);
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

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getLastActivity() {
        return this.lastActivity;
    }

    public final void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public final int getSyncedRead() {
        return this.syncedRead;
    }

    public final void setSyncedRead(int syncedRead) {
        this.syncedRead = syncedRead;
    }
}

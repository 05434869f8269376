/*
 * Holds one log line, its level and a press callback as a list item, passing id, the fixed value
 * 21 and tag up to BaseItem. Each constructor argument is rejected when null, and the second
 * constructor fills in defaults chosen by mask bits.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogEntryItem extends BaseItem {
    private final String message;
    private final String logLevel;
    private final Function0 onPressed;

    public LogEntryItem(String message, String logLevel, Function0 onPressed, int id, String tag) {
        super(id, 21, tag);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(logLevel, "logLevel");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.message = message;
        this.logLevel = logLevel;
        this.onPressed = onPressed;
    }

    // Uses default values for the parameters whose bits are set in mask
    public LogEntryItem(String message, String logLevel, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // Bit 8 sets id to -1 and bit 0x10 sets tag to ""; message, logLevel and onPressed have no
        // default. For example, mask 0x18 gives id -1 and an empty tag.
        this(message, logLevel, onPressed, (mask & 8) != 0 ? -1 : id, (mask & 0x10) != 0 ? "" : tag);
    }

    public final String getMessage() {
        return message;
    }

    public final String getLogLevel() {
        return logLevel;
    }

    public final Function0 getOnPressed() {
        return onPressed;
    }
}

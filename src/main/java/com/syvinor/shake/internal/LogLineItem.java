/*
 * List item for one log line. It holds fixed text and time plus two flags, checked and expanded,
 * that change through setters. Its id and tag go to BaseItem together with the constant 13.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogLineItem extends BaseItem {

    /**
     * Mutable state: unlike text and time, it can change after construction through setChecked.
     */
    private boolean checked;

    private boolean expanded;

    private final String text;

    private final String time;

    public LogLineItem(String text, String time, boolean checked, boolean expanded, int id, String tag) {
        super(id, 13, tag);

        this.text = text;
        this.time = time;
        this.checked = checked;
        this.expanded = expanded;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public LogLineItem(String text, String time, boolean checked, boolean expanded, int id, String tag, int mask,
            DefaultConstructorMarker marker) {
        // Example: mask 0x11 sets bits 0 and 4, so text becomes "" and id becomes -1, while time,
        // the flags and tag keep the passed values.
        this((mask & 1) != 0 ? "" : text, (mask & 2) != 0 ? "" : time, (mask & 4) != 0 ? false : checked,
                (mask & 8) != 0 ? false : expanded, (mask & 0x10) != 0 ? -1 : id, (mask & 0x20) != 0 ? "" : tag);
    }

    public final void setExpanded(boolean flag) {
        expanded = flag;
    }

    public final void setChecked(boolean flag) {
        checked = flag;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final String getText() {
        return text;
    }

    public final String getTime() {
        return time;
    }
}

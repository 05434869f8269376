package com.syvinor.shake.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Home screen action that opens the new ticket screen.
 */
public class ShakeHomeSubmitAction extends ShakeHomeAction {

    /**
     * @param title    String resource of the title.
     * @param subtitle String resource of the subtitle.
     * @param icon     Drawable resource of the icon.
     */
    public ShakeHomeSubmitAction(Integer title, Integer subtitle, Integer icon) {
        // Like the chat action, it passes a null handler, so getHandler always returns null.
        super(title, subtitle, icon, null);
    }

    // Default-arguments constructor: each set bit of mask leaves that argument null.
    public ShakeHomeSubmitAction(Integer title, Integer subtitle, Integer icon, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps title and icon and leaves subtitle null.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : subtitle, (mask & 4) != 0 ? null : icon);
    }
}

package com.syvinor.shake.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Home screen action that starts a new chat; it is shown only to a registered user.
 */
public class ShakeHomeChatAction extends ShakeHomeAction {

    /**
     * @param title    String resource of the title.
     * @param subtitle String resource of the subtitle.
     * @param icon     Drawable resource of the icon.
     */
    public ShakeHomeChatAction(Integer title, Integer subtitle, Integer icon) {
        // Passes a null handler, and there is no handler setter, so getHandler always returns null
        // here.
        super(title, subtitle, icon, null);
    }

    // Default-arguments constructor: each set bit of mask leaves that argument null.
    public ShakeHomeChatAction(Integer title, Integer subtitle, Integer icon, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 gives (null, subtitle, null).
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : subtitle, (mask & 4) != 0 ? null : icon);
    }
}

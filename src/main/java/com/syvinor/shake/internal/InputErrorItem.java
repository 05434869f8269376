/*
 * A list row of view type 5 carrying an optional Integer value and an enabled flag. The mask
 * constructor fills omitted arguments with defaults.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InputErrorItem extends BaseItem {

    private Integer value;
    private boolean enabled;

    public InputErrorItem(Integer value, boolean enabled, int id) {
        // The tag is always empty for this row type.
        super(id, 5, "");
        this.value = value;
        this.enabled = enabled;
    }

    public final Integer getValue() {
        return this.value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    // Default-argument constructor: mask bits select null, false and -1 as defaults
    public InputErrorItem(Integer value, boolean enabled, int id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : value, (mask & 2) != 0 ? false : enabled, (mask & 4) != 0 ? -1 : id);
    }
}

/*
 * Holds the id, view type and non-null tag shared by list rows. Each subclass here passes its own
 * fixed view type to the constructor (5, 9 or 18) and exposes only getters, so all three values
 * are fixed at construction.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseItem {

    private final int id;
    private final String tag;
    private final int viewType;
    /**
     * Companion holder with no members of its own.
     */
    public static final BaseItem.Companion Companion = new BaseItem.Companion((DefaultConstructorMarker) null);

    public BaseItem(int id, int viewType, String tag) {
        super();
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.id = id;
        this.viewType = viewType;
        this.tag = tag;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTag() {
        return this.tag;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Value object for a dialog row, holding an id, text and a nullable icon; equals compares the
 * three fields one by one and hashCode combines them, so equal items hash alike.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ListDialogItem {
    private final int id;
    private final String text;
    private final Drawable icon;

    public ListDialogItem(int id, String text, Drawable icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final int getId() {
        return id;
    }

    public final String getText() {
        return text;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ListDialogItem))
            return false;
        ListDialogItem other = (ListDialogItem) obj;
        if (id != other.id)
            return false;
        // Text and icon use null-safe equality, so two null values count as equal.
        if (!Intrinsics.areEqual(text, other.text))
            return false;
        return Intrinsics.areEqual(icon, other.icon);
    }


    @Override
    public int hashCode() {
        // Example with id 2, text "a" and no icon: (2 * 31 + 97) * 31 + 0 = 4929.
        int result = (Integer.hashCode(id) * 31 + text.hashCode()) * 31;
        Drawable icon = this.icon;
        return result + (icon == null ? 0 : icon.hashCode());
    }


    @Override
    public String toString() {
        return "ListDialogItem(id=" + id + ", text=" + text + ", icon=" + icon + ")";
    }
}

/*
 * Immutable value that holds what one panel button shows and does. It carries an icon, a title and
 * a subtitle, each as a direct value and as a resource id, plus a prefix string and an optional
 * press action. Every field except prefix may be null; prefix is checked non-null at construction.
 * equals, hashCode and toString cover all eight fields, so two items are equal only when each pair
 * of fields is.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PanelItem {

    private final Drawable icon;
    private final Integer iconRes;

    private final String title;
    private final Integer titleRes;

    private final String subtitle;
    private final Integer subtitleRes;

    private final String prefix;

    private final Function0 onPressed;

    /**
     * Fields are stored as given; which of the direct and resource forms is shown is decided by
     * PanelItemViewHolder, not here.
     */
    public PanelItem(Drawable icon, Integer iconRes, String title, Integer titleRes, String subtitle, Integer subtitleRes, String prefix, Function0 onPressed) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        this.icon = icon;
        this.iconRes = iconRes;
        this.title = title;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.subtitleRes = subtitleRes;
        this.prefix = prefix;
        this.onPressed = onPressed;
    }

    /**
     * Defaults constructor: each set bit in mask replaces the matching argument with null, in
     * declaration order from bit 1 (icon) to bit 128 (onPressed). The exception is bit 64, which
     * sets prefix to the empty string. Example: mask 65 (1 + 64) gives a null icon and prefix "",
     * and keeps the other arguments.
     */
    public PanelItem(Drawable icon, Integer iconRes, String title, Integer titleRes, String subtitle, Integer subtitleRes, String prefix, Function0 onPressed, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : icon, (mask & 2) != 0 ? null : iconRes, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : titleRes, (mask & 16) != 0 ? null : subtitle, (mask & 32) != 0 ? null : subtitleRes, (mask & 64) == 0 ? prefix : "", (mask & 128) != 0 ? null : onPressed);
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PanelItem)) {
                return false;
            }
            PanelItem panelItem = (PanelItem) obj;
            // Fields are compared with Intrinsics.areEqual, which treats two nulls as equal and
            // otherwise calls equals, so the Drawable and the press action match only if their own
            // equals says so.
            if (!Intrinsics.areEqual(this.icon, panelItem.icon) || !Intrinsics.areEqual(this.iconRes, panelItem.iconRes) || !Intrinsics.areEqual(this.title, panelItem.title) || !Intrinsics.areEqual(this.titleRes, panelItem.titleRes) || !Intrinsics.areEqual(this.subtitle, panelItem.subtitle) || !Intrinsics.areEqual(this.subtitleRes, panelItem.subtitleRes) || !Intrinsics.areEqual(this.prefix, panelItem.prefix) || !Intrinsics.areEqual(this.onPressed, panelItem.onPressed)) {
                return false;
            }
        }
        return true;
    }

    public final Integer getSubtitleRes() {
        return this.subtitleRes;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getTitleRes() {
        return this.titleRes;
    }

    /**
     * Folds the eight field hashes with a factor of 31, using 0 for null. An item whose nullable
     * fields are all null and whose prefix is "" therefore hashes to 0, since "".hashCode() is 0.
     */
    public int hashCode() {
        Drawable drawable = this.icon;
        int i = 0;
        int hashCode = (drawable == null ? 0 : drawable.hashCode()) * 31;
        Integer num = this.iconRes;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.title;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        Integer num2 = this.titleRes;
        int hashCode4 = (hashCode3 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str2 = this.subtitle;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num3 = this.subtitleRes;
        int hashCode6 = (((hashCode5 + (num3 == null ? 0 : num3.hashCode())) * 31) + this.prefix.hashCode()) * 31;
        Function0 function = this.onPressed;
        if (function != null) {
            i = function.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        return "PanelItem(icon=" + this.icon + ", iconRes=" + this.iconRes + ", title=" + this.title + ", titleRes=" + this.titleRes + ", subtitle=" + this.subtitle + ", subtitleRes=" + this.subtitleRes + ", prefix=" + this.prefix + ", onPressed=" + this.onPressed + ')';
    }
}

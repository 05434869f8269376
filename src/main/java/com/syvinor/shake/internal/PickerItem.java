/*
 * Immutable value holder for one picker entry: an id, an icon given both as an Integer and as a
 * Drawable, a key, text given both as an Integer and as a String, and a tag. There are no setters,
 * so the fields keep their constructor values. equals and hashCode both cover all seven fields, so
 * two entries built from equal values are interchangeable in hash-based collections.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class PickerItem {

    private Integer icon;

    private Drawable iconValue;

    private int itemId;

    private String key;

    private String tag;

    private Integer text;

    private String textValue;

    /**
     * Every parameter other than itemId may be null; equals, hashCode and toString all handle null
     * fields.
     */
    public PickerItem(int itemId, Integer icon, Drawable iconValue, String key, Integer text, String textValue, String tag) {
        this.itemId = itemId;
        this.icon = icon;
        this.iconValue = iconValue;
        this.key = key;
        this.text = text;
        this.textValue = textValue;
        this.tag = tag;
    }

    public final Integer getIcon() {
        return icon;
    }

    public final Drawable getIconValue() {
        return iconValue;
    }

    public final int getItemId() {
        return itemId;
    }

    public final String getKey() {
        return key;
    }

    public final String getTag() {
        return tag;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof PickerItem)) {
                return false;
            } else {
                PickerItem pickerItem = (PickerItem) obj;
                // itemId is an int and is compared with !=; the other fields go through the
                // null-safe Intrinsics.areEqual.
                if (itemId != pickerItem.itemId) {
                    return false;
                } else if (!Intrinsics.areEqual(icon, pickerItem.icon)) {
                    return false;
                } else if (!Intrinsics.areEqual(iconValue, pickerItem.iconValue)) {
                    return false;
                } else if (!Intrinsics.areEqual(key, pickerItem.key)) {
                    return false;
                } else if (!Intrinsics.areEqual(text, pickerItem.text)) {
                    return false;
                } else if (!Intrinsics.areEqual(textValue, pickerItem.textValue)) {
                    return false;
                } else if (!Intrinsics.areEqual(tag, pickerItem.tag)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public final Integer getText() {
        return text;
    }

    public final String getTextValue() {
        return textValue;
    }

    public int hashCode() {
        // Fields are folded in the same order equals checks them, each step multiplying by 31. A
        // null field adds 0.
        int hashCode = Integer.hashCode(itemId);
        hashCode = hashCode * 31 + (icon == null ? 0 : icon.hashCode());
        hashCode = hashCode * 31 + (iconValue == null ? 0 : iconValue.hashCode());
        hashCode = hashCode * 31 + (key == null ? 0 : key.hashCode());
        hashCode = hashCode * 31 + (text == null ? 0 : text.hashCode());
        hashCode = hashCode * 31 + (textValue == null ? 0 : textValue.hashCode());
        // Example: itemId 1 with every other field null gives 31^6 = 887503681, which still fits
        // in an int.
        hashCode = hashCode * 31 + (tag == null ? 0 : tag.hashCode());
        return hashCode;
    }

    public String toString() {
        // The label "id" here prints the itemId field.
        return "PickerItem(id=" + itemId + ", icon=" + icon + ", iconValue=" + iconValue + ", key=" +
                key + ", text=" + text + ", textValue=" + textValue + ", tag=" + tag + ')';
    }
}

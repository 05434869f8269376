package com.syvinor.shake.form;

import android.graphics.drawable.Drawable;

/**
 * An item of a {@link ShakePicker}.
 */
public class ShakePickerItem {
    private final String key;
    private final int text;
    private String textValue;
    /**
     * Not final, unlike key, text and tag, so setShakeForm can give an item with a null icon the
     * default one.
     */
    private Integer icon;
    private Drawable iconValue;
    private final String tag;

    /**
     * @param key  Key of the item.
     * @param text String resource of the shown text.
     * @param icon Drawable resource of the icon, or null for the default icon.
     * @param tag  Tag added to the report when the item is chosen.
     */
    public ShakePickerItem(String key, int text, Integer icon, String tag) {
        // textValue and iconValue are not constructor arguments; they start null and are set only
        // through their setters.
        this.key = key;
        this.text = text;
        this.icon = icon;
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public int getText() {
        return text;
    }

    public String getTextValue() {
        return textValue;
    }

    /**
     * @param textValue Text shown instead of the text resource.
     */
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Drawable getIconValue() {
        return iconValue;
    }

    /**
     * @param iconValue Icon shown instead of the icon resource.
     */
    public void setIconValue(Drawable iconValue) {
        this.iconValue = iconValue;
    }

    public String getTag() {
        return tag;
    }
}

package com.syvinor.shake.actions;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An action on the Shake home screen. Text and icon are given as resources or as values; the
 * handler is called when a custom action is pressed.
 */
public class ShakeHomeAction {
    /**
     * Each text and the icon has a resource form, null when unset, and a value form; the
     * constructor fills only the resource forms, and the value forms start null.
     */
    private Integer title;
    private String titleValue;
    private Integer subtitle;
    private String subtitleValue;
    private Integer icon;
    private Drawable iconValue;
    /**
     * Fixed at construction, since there is no setter. Subclasses pass null, so a caller has to
     * check before invoking it.
     */
    private Function0<Unit> handler;

    /**
     * @param title    String resource of the title.
     * @param subtitle String resource of the subtitle.
     * @param icon     Drawable resource of the icon.
     * @param handler  Called when the action is pressed.
     */
    public ShakeHomeAction(Integer title, Integer subtitle, Integer icon, Function0<Unit> handler) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.handler = handler;
    }

    public Integer getTitle() {
        return title;
    }

    public void setTitle(Integer title) {
        this.title = title;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }

    public Integer getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(Integer subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleValue() {
        return subtitleValue;
    }

    public void setSubtitleValue(String subtitleValue) {
        this.subtitleValue = subtitleValue;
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

    public void setIconValue(Drawable iconValue) {
        this.iconValue = iconValue;
    }

    public Function0<Unit> getHandler() {
        return handler;
    }
}

package com.syvinor.shake.internal;

/**
 * One switch of the activity history filter sheet: the filter id, its label string resource and
 * whether the filter is on.
 */
public final class FilterOption {
    private final int id;
    private final int textRes;
    private final boolean checked;

    /**
     * Immutable: a toggled switch needs a new FilterOption. Neither id nor textRes is checked.
     */
    public FilterOption(int id, int textRes, boolean checked) {
        this.id = id;
        this.textRes = textRes;
        this.checked = checked;
    }

    public final int getId() {
        return this.id;
    }

    public final int getTextRes() {
        return this.textRes;
    }

    public final boolean isChecked() {
        return this.checked;
    }
}

package com.syvinor.shake.form;

import java.util.List;

/**
 * Picker of the new ticket form; the tag of the chosen item is added to the report.
 */
public class ShakePicker extends ShakeFormComponent {
    private final String key;
    private final int label;
    private String labelValue;
    private final List<ShakePickerItem> items;

    /**
     * @param key   Key of the value in the report.
     * @param label String resource of the label.
     * @param items Items to choose from; the first is chosen at the start.
     */
    public ShakePicker(String key, int label, List<ShakePickerItem> items) {
        super("picker");
        this.key = key;
        this.label = label;
        // Not copied: the items list is the caller's own, so changing it later changes this
        // picker's items.
        this.items = items;
    }

    public String getKey() {
        return key;
    }

    public int getLabel() {
        return label;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public List<ShakePickerItem> getItems() {
        return items;
    }
}

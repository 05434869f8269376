package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answered form field of a report: its key, the label shown to the user and the entered
 * value, e.g. key "title", label "Title" and the typed text.
 */
public final class CustomField implements Serializable {

    /**
     * The SerializedName values are the JSON keys of each answered field.
     */
    @SerializedName("key")
    private final String key;

    @SerializedName("label")
    private final String label;

    @SerializedName("value")
    private final String value;

    /**
     * No null checks are made. All three fields are final, so a field cannot change after it is
     * built.
     */
    public CustomField(String key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * Holds the state of one text input row: its key, label (as a resource id or a string), text, line
 * and length limits, input type, required and enabled flags, and optional callbacks for text
 * changes, validation and validity changes. The full constructor passes id and tag to BaseItem
 * with a fixed 1, where ItemListComponent passes 4. The second constructor fills defaults from a
 * bit mask before delegating. Only the text-change and validity-change callbacks can be replaced
 * after construction; every other field is fixed and read through getters.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InputItem extends BaseItem {
    private String key;
    private Integer labelRes;
    private String label;
    private String text;
    private boolean enabled;
    private Integer minLines;
    private Integer maxLines;
    private int inputType;
    private Integer maxLength;
    private boolean required;
    private Function1 onTextChanged;
    private Function1 validator;
    private Function1 onValidityChanged;

    public InputItem(String key, Integer labelRes,
                       String label, String text,
                       boolean enabled, Integer minLines,
                       Integer maxLines, int inputType,
                       Integer maxLength, boolean required,
                       Function1 onTextChanged, Function1 validator,
                       Function1 onValidityChanged, int id, String tag) {
        super(id, 1, tag);
        // key, text and tag must be non-null and fail with an exception otherwise; labelRes,
        // label, the limits and the callbacks may be null.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.key = key;
        this.labelRes = labelRes;
        this.label = label;
        this.text = text;
        this.enabled = enabled;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.required = required;
        this.onTextChanged = onTextChanged;
        this.validator = validator;
        this.onValidityChanged = onValidityChanged;
    }

    // Default-arguments constructor: each set bit in mask replaces the argument with its default value.
    public InputItem(String key, Integer labelRes, String label, String text, boolean enabled, Integer minLines,
                       Integer maxLines, int inputType, Integer maxLength, boolean required, Function1 onTextChanged,
                       Function1 validator, Function1 onValidityChanged,
                       int id, String tag, int mask,
                       DefaultConstructorMarker marker) {
        // Defaults when the mask bit is set: empty key, text and tag; enabled true; inputType 1;
        // maxLength 10000; id -1; all others null or false. For example mask 384 keeps every
        // argument except inputType and maxLength, giving 1 and 10000.
        this((mask & 1) != 0 ? "" : key, (mask & 2) != 0 ? null : labelRes, (mask & 4) != 0 ? null : label, (mask & 8) != 0 ? "" : text,
                (mask & 16) != 0 ? true : enabled, (mask & 32) != 0 ? null : minLines, (mask & 64) != 0 ? null : maxLines, (mask & 128) != 0 ? 1 : inputType,
                (mask & 256) != 0 ? Integer.valueOf(10000) : maxLength,
                (mask & 512) != 0 ? false : required, (mask & 1024) != 0 ? null : onTextChanged, (mask & 2048) != 0 ? null : validator,
                (mask & 4096) != 0 ? null : onValidityChanged, (mask & 8192) != 0 ? -1 : id,
                (mask & 16384) != 0 ? "" : tag);
    }

    /**
     * Lets the owner attach or replace the text-change callback after the item is built, for
     * example on one created with mask bit 1024 set and therefore holding a null callback.
     */
    public final void setOnTextChanged(Function1 onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    public final void setOnValidityChanged(Function1 onValidityChanged) {
        this.onValidityChanged = onValidityChanged;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getInputType() {
        return this.inputType;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * maxLength defaults to 10000 only through the mask constructor; the full constructor keeps a
     * null here as given.
     */
    public final Integer getMaxLength() {
        return this.maxLength;
    }

    public final Integer getMaxLines() {
        return this.maxLines;
    }

    public final Integer getMinLines() {
        return this.minLines;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final String getText() {
        return this.text;
    }

    public final Function1 getOnTextChanged() {
        return this.onTextChanged;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Integer getLabelRes() {
        return this.labelRes;
    }

    public final Function1 getOnValidityChanged() {
        return this.onValidityChanged;
    }

    /**
     * The validator is fixed at construction with no setter, unlike the two change callbacks.
     */
    public final Function1 getValidator() {
        return this.validator;
    }
}

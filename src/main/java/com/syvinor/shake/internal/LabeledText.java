/*
 * Holds an int code and a text, both fixed at construction and read back through getters;
 * instances can be serialized.
 */
package com.syvinor.shake.internal;

import java.io.Serializable;

public final class LabeledText implements Serializable {
    private final String text;
    private final int code;

    /**
     * The first argument becomes the code; text is stored unchecked and may be null.
     */
    public LabeledText(int i, String text) {
        this.code = i;
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final int getCode() {
        return this.code;
    }
}

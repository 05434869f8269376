package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A permission the app declares, by its full name, with whether it is granted.
 */
public final class Permission implements Serializable {

    @SerializedName("name")
    private final String name;

    @SerializedName("granted")
    private boolean granted;

    /**
     * Only the name is set. The granted flag starts false, so a new permission reads "denied"
     * until setGranted(true) is called.
     */
    public Permission(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isGranted() {
        return this.granted;
    }

    public final void setGranted(boolean granted) {
        this.granted = granted;
    }

    /**
     * The granted flag as the word written into device info text, "granted" or "denied".
     */
    public final String getState() {
        // Only these two words are ever returned.
        return this.granted ? "granted" : "denied";
    }
}

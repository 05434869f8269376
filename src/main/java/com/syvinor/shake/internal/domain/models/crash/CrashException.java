/*
 * Carries one throwable of a crash report for Gson: every field is written under its
 * SerializedName key, and the class offers setters only, so its values leave it through
 * serialization.
 */
package com.syvinor.shake.internal.domain.models.crash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One throwable of a cause chain, indexed from 0 at the outermost, with its class name, message
 * and stack frames.
 */
public final class CrashException implements Serializable {

    @SerializedName("index")
    private int index;

    @SerializedName("blamed")
    private boolean blamed;

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    /**
     * Stays null until setFrames runs; Gson leaves null fields out unless the Gson instance
     * enables serializeNulls.
     */
    @SerializedName("frames")
    private List<CrashFrame> frames;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setBlamed(boolean blamed) {
        this.blamed = blamed;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setFrames(List<CrashFrame> frames) {
        this.frames = frames;
    }
}

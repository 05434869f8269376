package com.syvinor.shake.internal.domain.models.crash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stack frame: its position, whether it is app code, the source file, the class and method
 * name, and the line number as text.
 */
public final class CrashFrame implements Serializable {

    @SerializedName("index")
    private int index;

    /**
     * True for frames of app code.
     */
    @SerializedName("application")
    private boolean application;

    @SerializedName("blamed")
    private boolean blamed;

    @SerializedName("file")
    private String file;

    /**
     * Holds the class and method name together.
     */
    @SerializedName("method")
    private String method;

    /**
     * The line number goes into the JSON as text, not as a number.
     */
    @SerializedName("line")
    private String line;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setApplication(boolean application) {
        this.application = application;
    }

    public final void setBlamed(boolean blamed) {
        this.blamed = blamed;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setLine(String line) {
        this.line = line;
    }
}

package com.syvinor.shake.internal.domain.models.crash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One thread of a crash report with the exceptions seen on it. Only the crashing thread is
 * blamed.
 */
public final class CrashThread implements Serializable {

    @SerializedName("name")
    private String name;

    /**
     * Set on the crashing thread only, and Gson still writes false for the others.
     */
    @SerializedName("blamed")
    private boolean blamed;

    /**
     * Each entry is one throwable of the thread's cause chain.
     */
    @SerializedName("exceptions")
    private List<CrashException> exceptions;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setBlamed(boolean blamed) {
        this.blamed = blamed;
    }

    public final void setExceptions(List<CrashException> exceptions) {
        this.exceptions = exceptions;
    }
}

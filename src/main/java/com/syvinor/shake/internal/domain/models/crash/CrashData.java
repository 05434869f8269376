package com.syvinor.shake.internal.domain.models.crash;

import java.util.List;

/**
 * The threads captured for one crash, the blamed thread first.
 */
public final class CrashData {

    /**
     * The list is kept as given, so keeping the blamed thread first is up to the caller.
     */
    private final List<CrashThread> threads;

    public CrashData(List<CrashThread> threads) {
        this.threads = threads;
    }

    public final List<CrashThread> getThreads() {
        return this.threads;
    }
}

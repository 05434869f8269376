package com.syvinor.shake.internal;

/**
 * Switches for network request logging and for redacting the requests that are logged.
 */
public interface BlackBoxConfig {
    boolean isNetworkLoggingEnabled();

    /**
     * A separate switch; nothing here ties it to network logging being on.
     */
    boolean isRequestRedactionEnabled();
}

package com.syvinor.shake;

/**
 * Level of a custom log.
 */
public enum LogLevel {
    /**
     * ordinal() follows this declaration order, from DEBUG at 0 to ERROR at 3.
     */
    DEBUG("D"),
    INFO("I"),
    WARN("W"),
    ERROR("E");

    private final String logLetter;

    LogLevel(String logLetter) {
        this.logLetter = logLetter;
    }

    /**
     * @return the letter that marks this level in a log line.
     */
    public String getLogLetter() {
        return logLetter;
    }
}

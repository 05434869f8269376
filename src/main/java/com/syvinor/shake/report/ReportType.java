package com.syvinor.shake.report;

/**
 * Kind of a report; the value is sent to the server with the report.
 */
public enum ReportType {
    /**
     * Report submitted by the user.
     */
    MANUAL("manual"),
    /**
     * Report sent by the app without the user, see {@link com.syvinor.shake.Shake#silentReport}.
     */
    AUTOMATIC("automatic"),
    /**
     * Crash that ended the app.
     */
    FATAL("fatal"),
    /**
     * Error handled by the app.
     */
    NON_FATAL("non_fatal");

    /**
     * This is the string sent to the server. isFeedbackReport and isCrashReport match on it
     * exactly, including case.
     */
    private final String value;

    ReportType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value A report type value.
     * @return true for the manual and automatic report values.
     */
    public static boolean isFeedbackReport(String value) {
        // The constant's value is the receiver of equals, so a null argument gives false instead
        // of throwing.
        return MANUAL.value.equals(value) || AUTOMATIC.value.equals(value);
    }

    /**
     * @param value A report type value.
     * @return true for the fatal and non-fatal crash values.
     */
    public static boolean isCrashReport(String value) {
        return FATAL.value.equals(value) || NON_FATAL.value.equals(value);
    }
}

package com.syvinor.shake;

/**
 * Configuration of a silent report: which collected data is sent with it and whether the user
 * is told that it was sent.
 */
public class ShakeReportConfiguration {
    /**
     * Whether a screenshot is taken and sent.
     */
    public boolean screenshot = true;
    /**
     * Whether the screen recording is sent.
     */
    public boolean video = false;
    /**
     * Whether black box data is sent.
     */
    public boolean blackBoxData = true;
    /**
     * Whether activity history is sent.
     */
    public boolean activityHistoryData = true;
    /**
     * Whether a message is shown after the report has been sent.
     */
    public boolean showReportSentMessage = false;
}

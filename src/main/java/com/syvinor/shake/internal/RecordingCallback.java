package com.syvinor.shake.internal;

/**
 * Receives the path of the finished screen recording, or null when nothing was recorded.
 */
public interface RecordingCallback {
    /**
     * The path is null when nothing was recorded, so implementations must check it before opening
     * a file.
     */
    void onRecordingFinished(String filePath);
}

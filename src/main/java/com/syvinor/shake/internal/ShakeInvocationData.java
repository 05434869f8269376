/*
 * Mutable holder for one invocation: the report, the screenshot and video paths, and whether to
 * show a message. Fields start as null or false and are set through setters, and clear returns
 * them to that state. equals, hashCode and toString cover all four fields, so changing a field on
 * a stored instance also changes its hash.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeInvocationData {

    private ShakeReport shakeReport;
    private String screenshotPath;
    private String videoPath;
    private boolean showMessage;

    public ShakeInvocationData(ShakeReport shakeReport, String screenshotPath, String videoPath, boolean showMessage) {
        this.shakeReport = shakeReport;
        this.screenshotPath = screenshotPath;
        this.videoPath = videoPath;
        this.showMessage = showMessage;
    }

    public ShakeInvocationData() {
        // Mask 15 sets all four default bits, so every field takes its default: null report and
        // paths, and showMessage false.
        this(null, null, null, false, 15, null);
    }

    /**
     * Each mask bit replaces one argument with its default: 1 for the report, 2 for the
     * screenshot, 4 for the video and 8 for showMessage. For example, mask 6 keeps the report and
     * showMessage but nulls both paths. The marker is unused.
     */
    public ShakeInvocationData(ShakeReport shakeReport, String screenshotPath, String videoPath, boolean showMessage, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : shakeReport, (mask & 2) != 0 ? null : screenshotPath,
                (mask & 4) != 0 ? null : videoPath, (mask & 8) == 0 && showMessage);
    }

    /**
     * Leaves the object equal to one made by the no-argument constructor.
     */
    public final void clear() {
        shakeReport = null;
        screenshotPath = null;
        videoPath = null;
        showMessage = false;
    }

    public final String getScreenshotPath() {
        return this.screenshotPath;
    }

    public final void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public final ShakeReport getShakeReport() {
        return this.shakeReport;
    }

    public final void setShakeReport(ShakeReport shakeReport) {
        this.shakeReport = shakeReport;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public final boolean isShowMessage() {
        return this.showMessage;
    }

    public final void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShakeInvocationData)) {
            return false;
        } else {
            ShakeInvocationData data = (ShakeInvocationData) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals.
            if (!Intrinsics.areEqual(this.shakeReport, data.shakeReport)) {
                return false;
            } else if (!Intrinsics.areEqual(this.screenshotPath, data.screenshotPath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoPath, data.videoPath)) {
                return false;
            } else {
                return this.showMessage == data.showMessage;
            }
        }
    }

    @Override
    public int hashCode() {
        ShakeReport shakeReport = this.shakeReport;
        // Combines the fields with a multiplier of 31, counting null as 0; e.g. all fields null
        // with showMessage true gives 1.
        int result = (shakeReport == null ? 0 : shakeReport.hashCode()) * 31;
        String screenshotPath = this.screenshotPath;
        result = (result + (screenshotPath == null ? 0 : screenshotPath.hashCode())) * 31;
        String videoPath = this.videoPath;
        result = (result + (videoPath == null ? 0 : videoPath.hashCode())) * 31;
        return result + (this.showMessage ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ShakeInvocationData(shakeReport=" + this.shakeReport + ", screenshotPath=" + this.screenshotPath
                + ", videoPath=" + this.videoPath + ", isShowMessage=" + this.showMessage + ')';
    }
}

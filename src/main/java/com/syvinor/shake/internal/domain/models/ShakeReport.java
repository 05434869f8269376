/*
 * Mutable bag of report values that is filled field by field through setters and read back through
 * JSON or Java serialization. The no-argument constructor delegates to the mask constructor with
 * every bit set, so list fields start as fresh empty lists and the rest start as null, zero or
 * false. Several fields, such as timezone, userId and threads, have setters but no getters here.
 * getTitle scans the custom fields, and isCrashReport hands the type string to ReportType.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;
import com.syvinor.shake.internal.domain.models.crash.CrashThread;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Everything sent for one ticket: device state, app and SDK versions, crash data, black box,
 * activity history, form answers and attachments. It is stored on disk with Java serialization
 * until uploaded, so everything it holds must be Serializable, and it is the JSON body of the
 * report upload.
 *
 * The local screenshot, video and files are device paths. The upload replaces them with the
 * remote URLs of the uploaded copies and clears them before the report itself is sent.
 */
public final class ShakeReport implements Serializable {

    /**
     * A plain string. isCrashReport passes it to ReportType, so the accepted values are defined
     * there, not here. It is null on a report built with the no-argument constructor.
     */
    @SerializedName("report_type")
    private String reportType;

    /**
     * False both by Java default and by mask bit 2.
     */
    @SerializedName("user_reported")
    private boolean userReported;

    @SerializedName("device")
    private String device;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("build_version")
    private String buildVersion;

    @SerializedName("locale")
    private String locale;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("remote_screenshot")
    private String remoteScreenshot;

    @SerializedName("remote_video")
    private String remoteVideo;

    /**
     * Defaults to an empty list, not null. There is no setter, so entries are added in place
     * through getRemoteFiles.
     */
    @SerializedName("remote_files")
    private List<RemoteShakeFile> remoteFiles;

    /**
     * Defaults to an empty list, but setCustomFields accepts any list, null included, which is why
     * getTitle guards against null.
     */
    @SerializedName("custom_fields")
    private List<CustomField> customFields;

    @SerializedName("user_id")
    private String userId;

    /**
     * Raw status code, stored as passed without conversion; defaults to 0.
     */
    @SerializedName("battery_status")
    private int batteryStatus;

    /**
     * Float level; defaults to 0.0F.
     */
    @SerializedName("battery_level")
    private float batteryLevel;

    @SerializedName("nfc_status")
    private int nfcStatus;

    @SerializedName("font_scale")
    private float fontScale;

    @SerializedName("low_power_mode_enabled")
    private boolean lowPowerModeEnabled;

    /**
     * Available memory is a long while used memory is a double, so the two cannot be compared
     * without a widening conversion. This class fixes no units for either.
     */
    @SerializedName("available_memory")
    private long availableMemory;

    @SerializedName("used_memory")
    private double usedMemory;

    /**
     * Double here, while the app memory black box sample uses a long, so a fractional value set on
     * the report does not carry over to a sample of the same name.
     */
    @SerializedName("used_app_memory")
    private double usedAppMemory;

    @SerializedName("used_disk_space")
    private long usedDiskSpace;

    @SerializedName("available_disk_space")
    private long availableDiskSpace;

    /**
     * Stored unchecked; defaults to 0.
     */
    @SerializedName("orientation")
    private int orientation;

    @SerializedName("density")
    private int density;

    /**
     * Width and height are strings, not numbers, so any text the caller builds goes into JSON
     * unchanged.
     */
    @SerializedName("screen_width")
    private String screenWidth;

    @SerializedName("screen_height")
    private String screenHeight;

    @SerializedName("network_name")
    private String networkName;

    @SerializedName("network_type")
    private String networkType;

    /**
     * An int with default 0; no meaning is attached to its values in this class.
     */
    @SerializedName("authentication")
    private int authentication;

    /**
     * Defaults to an empty list. Each Permission carries its own granted flag, which can change
     * after it is added.
     */
    @SerializedName("permissions")
    private List<Permission> permissions;

    /**
     * Stored as text and not parsed here; null until set.
     */
    @SerializedName("issue_reported_time")
    private String issueReportedTime;

    @SerializedName("shake_app_version")
    private String shakeAppVersion;

    /**
     * Defaults to null, unlike the list fields. Code that reads getMetadata on a fresh report must
     * expect null rather than an empty map.
     */
    @SerializedName("metadata")
    private Map<String, String> metadata;

    /**
     * Defaults to null and has only a setter, so it stays null on any report where setThreads is
     * never called.
     */
    @SerializedName("threads")
    private List<CrashThread> threads;

    @SerializedName("cluster_id")
    private String clusterId;

    @SerializedName("stack_trace")
    private String stackTrace;

    /**
     * Defaults to null until a black box is attached with setBlackBox.
     */
    @SerializedName("black_box")
    private BlackBox blackBox;

    /**
     * Defaults to a new empty list through mask2 bit 64, the only mask2 field whose default is not
     * null.
     */
    @SerializedName("tags")
    private List<String> tags;

    /**
     * Defaults to null. Because the whole report is Java-serialized, whatever object is set here
     * must serialize too, or storing the report fails.
     */
    @SerializedName("activity_history")
    private ActivityHistory activityHistory;

    @SerializedName("current_view")
    private String currentView;

    /**
     * Not a parameter of the mask constructor, so it starts as null on every construction path and
     * only setChatMessage changes it.
     */
    @SerializedName("chat_message")
    private String chatMessage;

    /**
     * Not in the mask constructor either, so this field and localVideo start as null.
     */
    @SerializedName("local_screenshot")
    private String localScreenshot;

    @SerializedName("local_video")
    private String localVideo;

    /**
     * The field initializer runs inside whichever constructor body finally executes, including the
     * mask constructor reached through delegation, so every new report starts with an empty list
     * here.
     */
    @SerializedName("local_files")
    private List<ShakeFile> localFiles = new ArrayList<>();

    /**
     * Delegates so that both construction paths share one set of defaults. The literal arguments
     * never reach a field, because every mask bit picks the default instead: -1 has all 32 bits
     * set and 511 has the low 9 bits set, which makes 41.
     */
    public ShakeReport() {
        // Masks -1 and 511 set all 41 bits, so every field takes its default.
        this(null, false, null, null, null, null, null, null, null, null, null,
                null, null, 0, 0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L,
                0L, 0, 0, null, null, null, null, 0, null, null, null,
                null, null, null, null, null, null, null, null,
                -1, 511, null);
    }

    // Default-argument constructor: mask bit i of mask selects the default of parameter i + 1
    // (parameters 1 to 32), bit i of mask2 the default of parameter i + 33 (parameters 33 to 41).
    public ShakeReport(
            String reportType,
            boolean userReported,
            String device,
            String osVersion,
            String buildVersion,
            String locale,
            String timezone,
            String appVersion,
            String remoteScreenshot,
            String remoteVideo,
            List<RemoteShakeFile> remoteFiles,
            List<CustomField> customFields,
            String userId,
            int batteryStatus,
            float batteryLevel,
            int nfcStatus,
            float fontScale,
            boolean lowPowerModeEnabled,
            long availableMemory,
            double usedMemory,
            double usedAppMemory,
            long usedDiskSpace,
            long availableDiskSpace,
            int orientation,
            int density,
            String screenWidth,
            String screenHeight,
            String networkName,
            String networkType,
            int authentication,
            List<Permission> permissions,
            String issueReportedTime,
            String shakeAppVersion,
            Map<String, String> metadata,
            List<CrashThread> threads,
            String clusterId,
            String stackTrace,
            BlackBox blackBox,
            List<String> tags,
            ActivityHistory activityHistory,
            String currentView,
            int mask,
            int mask2,
            DefaultConstructorMarker marker
    ) {
        // Example: mask 1 alone nulls reportType and keeps the other 31 arguments it governs. Bits
        // 1024, 2048 and 1073741824 yield new empty lists; every other bit yields null, false or
        // zero.
        this.reportType = (mask & 1) != 0 ? null : reportType;
        this.userReported = (mask & 2) != 0 ? false : userReported;
        this.device = (mask & 4) != 0 ? null : device;
        this.osVersion = (mask & 8) != 0 ? null : osVersion;
        this.buildVersion = (mask & 16) != 0 ? null : buildVersion;
        this.locale = (mask & 32) != 0 ? null : locale;
        this.timezone = (mask & 64) != 0 ? null : timezone;
        this.appVersion = (mask & 128) != 0 ? null : appVersion;
        this.remoteScreenshot = (mask & 256) != 0 ? null : remoteScreenshot;
        this.remoteVideo = (mask & 512) != 0 ? null : remoteVideo;
        // A new ArrayList per instance, so two reports built with defaults never share a list.
        this.remoteFiles = (mask & 1024) != 0 ? new ArrayList<>() : remoteFiles;
        this.customFields = (mask & 2048) != 0 ? new ArrayList<>() : customFields;
        this.userId = (mask & 4096) != 0 ? null : userId;
        this.batteryStatus = (mask & 8192) != 0 ? 0 : batteryStatus;
        this.batteryLevel = (mask & 16384) != 0 ? 0.0F : batteryLevel;
        this.nfcStatus = (mask & 32768) != 0 ? 0 : nfcStatus;
        this.fontScale = (mask & 65536) != 0 ? 0.0F : fontScale;
        this.lowPowerModeEnabled = (mask & 131072) != 0 ? false : lowPowerModeEnabled;
        this.availableMemory = (mask & 262144) != 0 ? 0L : availableMemory;
        this.usedMemory = (mask & 524288) != 0 ? 0.0 : usedMemory;
        this.usedAppMemory = (mask & 1048576) != 0 ? 0.0 : usedAppMemory;
        this.usedDiskSpace = (mask & 2097152) != 0 ? 0L : usedDiskSpace;
        this.availableDiskSpace = (mask & 4194304) != 0 ? 0L : availableDiskSpace;
        this.orientation = (mask & 8388608) != 0 ? 0 : orientation;
        this.density = (mask & 16777216) != 0 ? 0 : density;
        this.screenWidth = (mask & 33554432) != 0 ? null : screenWidth;
        this.screenHeight = (mask & 67108864) != 0 ? null : screenHeight;
        this.networkName = (mask & 134217728) != 0 ? null : networkName;
        this.networkType = (mask & 268435456) != 0 ? null : networkType;
        this.authentication = (mask & 536870912) != 0 ? 0 : authentication;
        this.permissions = (mask & 1073741824) != 0 ? new ArrayList<>() : permissions;
        // Bit 31 is the sign bit, which is why the test uses Integer.MIN_VALUE; mask -1 has it
        // set.
        this.issueReportedTime = (mask & Integer.MIN_VALUE) != 0 ? null : issueReportedTime;
        // The second mask starts again at value 1 for parameter 33. Example: mask2 256 alone nulls
        // currentView and keeps the other eight arguments it governs.
        this.shakeAppVersion = (mask2 & 1) != 0 ? null : shakeAppVersion;
        this.metadata = (mask2 & 2) != 0 ? null : metadata;
        this.threads = (mask2 & 4) != 0 ? null : threads;
        this.clusterId = (mask2 & 8) != 0 ? null : clusterId;
        this.stackTrace = (mask2 & 16) != 0 ? null : stackTrace;
        this.blackBox = (mask2 & 32) != 0 ? null : blackBox;
        this.tags = (mask2 & 64) != 0 ? new ArrayList<>() : tags;
        this.activityHistory = (mask2 & 128) != 0 ? null : activityHistory;
        this.currentView = (mask2 & 256) != 0 ? null : currentView;
    }

    public final String getReportType() {
        return this.reportType;
    }

    public final void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public final boolean getUserReported() {
        return this.userReported;
    }

    public final void setUserReported(boolean userReported) {
        this.userReported = userReported;
    }

    public final String getDevice() {
        return this.device;
    }

    public final void setDevice(String device) {
        this.device = device;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getBuildVersion() {
        return this.buildVersion;
    }

    public final void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Has no getter in this class, so code working with a ShakeReport cannot read the timezone
     * back through this class.
     */
    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setRemoteScreenshot(String remoteScreenshot) {
        this.remoteScreenshot = remoteScreenshot;
    }

    public final void setRemoteVideo(String remoteVideo) {
        this.remoteVideo = remoteVideo;
    }

    /**
     * Returns the live list, not a copy, so additions made through it land directly in the report.
     */
    public final List<RemoteShakeFile> getRemoteFiles() {
        return this.remoteFiles;
    }

    /**
     * Returns the live list, which is null if setCustomFields(null) was called.
     */
    public final List<CustomField> getCustomFields() {
        return this.customFields;
    }

    public final void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * Setter only, like several other fields here; a value written once can be replaced but not
     * read through this class.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public final void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public final void setNfcStatus(int nfcStatus) {
        this.nfcStatus = nfcStatus;
    }

    public final void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public final void setLowPowerModeEnabled(boolean lowPowerModeEnabled) {
        this.lowPowerModeEnabled = lowPowerModeEnabled;
    }

    public final long getAvailableMemory() {
        return this.availableMemory;
    }

    public final void setAvailableMemory(long availableMemory) {
        this.availableMemory = availableMemory;
    }

    public final double getUsedMemory() {
        return this.usedMemory;
    }

    public final void setUsedMemory(double usedMemory) {
        this.usedMemory = usedMemory;
    }

    public final void setUsedAppMemory(double usedAppMemory) {
        this.usedAppMemory = usedAppMemory;
    }

    public final long getUsedDiskSpace() {
        return this.usedDiskSpace;
    }

    public final void setUsedDiskSpace(long usedDiskSpace) {
        this.usedDiskSpace = usedDiskSpace;
    }

    public final long getAvailableDiskSpace() {
        return this.availableDiskSpace;
    }

    public final void setAvailableDiskSpace(long availableDiskSpace) {
        this.availableDiskSpace = availableDiskSpace;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setDensity(int density) {
        this.density = density;
    }

    public final String getScreenWidth() {
        return this.screenWidth;
    }

    public final void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final String getScreenHeight() {
        return this.screenHeight;
    }

    public final void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Read back here, while networkName has only a setter.
     */
    public final String getNetworkType() {
        return this.networkType;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public final List<Permission> getPermissions() {
        return this.permissions;
    }

    public final void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public final String getIssueReportedTime() {
        return this.issueReportedTime;
    }

    public final void setIssueReportedTime(String issueReportedTime) {
        this.issueReportedTime = issueReportedTime;
    }

    public final String getShakeAppVersion() {
        return this.shakeAppVersion;
    }

    public final void setShakeAppVersion(String shakeAppVersion) {
        this.shakeAppVersion = shakeAppVersion;
    }

    public final Map<String, String> getMetadata() {
        return this.metadata;
    }

    public final void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public final void setThreads(List<CrashThread> threads) {
        this.threads = threads;
    }

    public final void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public final String getStackTrace() {
        return this.stackTrace;
    }

    public final void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public final BlackBox getBlackBox() {
        return this.blackBox;
    }

    public final void setBlackBox(BlackBox blackBox) {
        this.blackBox = blackBox;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final void setTags(List<String> tags) {
        this.tags = tags;
    }

    public final ActivityHistory getActivityHistory() {
        return this.activityHistory;
    }

    public final void setActivityHistory(ActivityHistory activityHistory) {
        this.activityHistory = activityHistory;
    }

    public final String getCurrentView() {
        return this.currentView;
    }

    public final void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public final String getChatMessage() {
        return this.chatMessage;
    }

    public final void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public final String getLocalScreenshot() {
        return this.localScreenshot;
    }

    public final void setLocalScreenshot(String localScreenshot) {
        this.localScreenshot = localScreenshot;
    }

    public final String getLocalVideo() {
        return this.localVideo;
    }

    public final void setLocalVideo(String localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * Returns the live list. It is non-null from construction and can become null only through
     * setLocalFiles(null).
     */
    public final List<ShakeFile> getLocalFiles() {
        return this.localFiles;
    }

    public final void setLocalFiles(List<ShakeFile> localFiles) {
        this.localFiles = localFiles;
    }

    /**
     * Passes the raw string, which is null on a report that has no type set yet.
     */
    public final boolean isCrashReport() {
        return ReportType.isCrashReport(this.reportType);
    }

    /**
     * The value of the custom field with key "title", or null when there is none. Chat and silent
     * reports put their text under that key; form fields use the keys the app's form gives them.
     */
    public final String getTitle() {
        // setCustomFields can store null, so this guard returns null instead of throwing.
        if (this.customFields == null) {
            return null;
        }
        // First match wins: with two entries keyed "title", the earlier value is returned.
        for (CustomField customField : this.customFields) {
            // The literal goes first, so an entry with a null key simply does not match instead of
            // throwing.
            if ("title".equals(customField.getKey())) {
                // The value itself may be null, so a present field with a null value and a missing
                // field both return null.
                return customField.getValue();
            }
        }
        // Reached when the list is empty or has no "title" key.
        return null;
    }
}

/*
 * Assembles a ShakeReport from device information, SDK version, metadata, the black box, global
 * tags, optional activity history, attached files, the current screen and the current user. The
 * fluent setters store the report type, report data, cluster id and threads in fields that build
 * reads. The builder is not reset by build, so values set earlier carry into later builds.
 * Collaborators are given once through the constructor and queried again on every build, so each
 * report reflects the state at that moment.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeFile;
import com.syvinor.shake.report.ShakeReportData;

import java.util.ArrayList;
import java.util.List;

public class ShakeReportBuilder {
    private final LocalFileMapper localFileMapper;
    private final UserRepository userProvider;
    private final ShakeInfo shakeInfo;
    private final DeviceInfo deviceInfo;
    private final ScreenProvider currentViewProvider;
    private final BlackBoxRecorder blackBoxProvider;
    private final ActivityHistoryCollector activityHistoryProvider;
    private final FeatureFlagProvider featureFlagProvider;
    /**
     * Optional. When null, build sets no local files.
     */
    private ShakeReportData reportData;
    private ReportType reportType;
    /**
     * Raw list passed to the report as is; it may be null.
     */
    private List threads;
    private String clusterId;

    public ShakeReportBuilder(
            FeatureFlagProvider featureFlagProvider,
            ShakeInfo shakeInfo,
            DeviceInfo deviceInfo,
            BlackBoxRecorder blackBoxProvider,
            ActivityHistoryCollector activityHistoryProvider,
            ScreenProvider currentViewProvider,
            LocalFileMapper localFileMapper,
            UserRepository userProvider
    ) {
        this.featureFlagProvider = featureFlagProvider;
        this.shakeInfo = shakeInfo;
        this.deviceInfo = deviceInfo;
        this.blackBoxProvider = blackBoxProvider;
        this.activityHistoryProvider = activityHistoryProvider;
        this.currentViewProvider = currentViewProvider;
        this.localFileMapper = localFileMapper;
        this.userProvider = userProvider;
    }

    public ShakeReportBuilder setReportType(ReportType reportType) {
        this.reportType = reportType;
        return this;
    }

    public ShakeReportBuilder setReportData(ShakeReportData reportData) {
        this.reportData = reportData;
        return this;
    }

    public ShakeReportBuilder setClusterId(String clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    public ShakeReportBuilder setThreads(List threads) {
        this.threads = threads;
        return this;
    }

    /**
     * reportType must be set before calling this, since its value is read on the first step; a
     * null type throws NullPointerException.
     */
    public ShakeReport build() {
        // Set device metadata
        ShakeReport report = new ShakeReport();
        // Each device field is read from DeviceInfo when build runs, not cached by the builder.
        report.setReportType(reportType.getValue());
        report.setDevice(deviceInfo.getDevice());
        report.setOsVersion(deviceInfo.getOSVersion());
        report.setBuildVersion(deviceInfo.getBuildVersion());
        report.setLocale(deviceInfo.getLocale());
        report.setTimezone(deviceInfo.getTimeZone());
        report.setAppVersion(deviceInfo.getAppVersion());
        report.setBatteryLevel(deviceInfo.getBatteryLevel());
        report.setBatteryStatus(deviceInfo.getBatteryStatus());
        report.setNfcStatus(deviceInfo.getNfcStatus());
        report.setFontScale(deviceInfo.getFontScale());
        report.setAvailableMemory(deviceInfo.getAvailableMemory());
        report.setUsedMemory(deviceInfo.getUsedMemory());
        report.setUsedAppMemory(deviceInfo.getAppUsedMemory());
        report.setUsedDiskSpace(deviceInfo.getUsedDiskSpace());
        report.setAvailableDiskSpace(deviceInfo.getAvailableDiskSpace());
        report.setOrientation(deviceInfo.getOrientation());
        report.setDensity(deviceInfo.getDensity());
        report.setScreenWidth(deviceInfo.getScreenWidth());
        report.setScreenHeight(deviceInfo.getScreenHeight());
        report.setNetworkName(deviceInfo.getSSID());
        report.setNetworkType(deviceInfo.getNetworkType());
        report.setAuthentication(deviceInfo.getAuthentication());
        report.setPermissions(deviceInfo.getPermissions());
        report.setLowPowerModeEnabled(deviceInfo.isPowerSaveModeEnabled());

        // Set other metadata

        report.setIssueReportedTime(DateUtils.formatCurrentTime());
        report.setShakeAppVersion(shakeInfo.getVersionName());
        report.setMetadata(MetadataProvider.getMetadata());
        // threads and clusterId are copied into the report even when null, overwriting whatever
        // the new report held.
        report.setThreads(threads);
        report.setClusterId(clusterId);
        report.setBlackBox(blackBoxProvider.getBlackBox());

        // Set tags

        List<String> tags = ShakeSdkState.getGlobalReportConfiguration().getTags();
        // A null tag list from the global configuration becomes an empty list.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // The report gets its own copy, so later changes to the global tag list do not alter a
        // report already built.
        report.setTags(new ArrayList<>(tags));

        // Set activity history if enabled in configuration

        if (featureFlagProvider.isActivityHistoryEnabled()) {
            // When the flag is off, activity history is left at the report's default.
            report.setActivityHistory(activityHistoryProvider.buildHistory());
        }

        // Set local files

        ShakeReportData reportData = this.reportData;
        if (reportData != null) {
            List<ShakeFile> attachedFiles = reportData.attachedFiles();

            if (attachedFiles != null) {
                // Files are mapped only when both the report data and its attachedFiles list are
                // non-null.
                report.setLocalFiles(localFileMapper.mapFiles(attachedFiles));
            }
        }

        // Set current screen data

        String currentView = currentViewProvider.getActivityName();
        // An empty or null activity name leaves currentView at its default.
        if (!StringUtils.isNullOrEmpty(currentView)) {
            report.setCurrentView(currentView);
        }

        // Set user data

        if (userProvider.getUser() != null) {
            // getUser is called twice, once for the null check and once here. A user id with no
            // characters is stored as null, so null and empty look the same in the report.
            String userId = userProvider.getUser().getUserId();
            report.setUserId(StringUtils.isNullOrEmpty(userId) ? null : userId);
        }

        return report;
    }

}

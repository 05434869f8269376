/*
 * Builds a pretty-printed JSON preview of a ShakeReport. buildPreviewJson returns "" when there is
 * no report. Otherwise buildPreviewMap fills a LinkedHashMap from localized label keys to display
 * strings, one helper per field, and Gson serializes it. Because the map keeps insertion order,
 * the JSON lists the fields in the order they are put in. The helpers read only the report and the
 * Context's string resources, with NetworkTypeNames used for the network line.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.Permission;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.deviceinfo.NetworkType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.CharsKt;

public final class ReportPreviewFormatter extends UseCase {

    private final Context context;
    /**
     * Returns a name for a raw network type string, or null. networkText uses only whether the
     * result is null.
     */
    private final NetworkTypeNames networkMapper;

    public ReportPreviewFormatter(Context context, NetworkTypeNames networkTypeNames) {
        super();

        this.context = context;
        this.networkMapper = networkTypeNames;
    }

    private Map buildPreviewMap(ShakeReport shakeReport) {
        // LinkedHashMap rather than a hash map, so the JSON order matches the put order below. A
        // key shared by two labels would keep its first position but take the later value.
        Map hashMap = new LinkedHashMap();

        String key = context.getString(R.string.shake_sdk_inspect_ticket_os);
        hashMap.put(key, osText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_app_version);
        hashMap.put(key, appVersionText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_device);
        hashMap.put(key, deviceText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_locale);
        hashMap.put(key, localeText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_used_memory);
        hashMap.put(key, memoryText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_used_storage);
        hashMap.put(key, storageText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_resolution);
        hashMap.put(key, resolutionText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_network);
        hashMap.put(key, networkText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_current_view);
        hashMap.put(key, currentViewText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_granted_permissions);
        hashMap.put(key, grantedPermissionsText(shakeReport));

        key = context.getString(R.string.shake_sdk_inspect_ticket_shake_sdk_version);
        hashMap.put(key, shakeSdkVersionText(shakeReport));

        return hashMap;
    }

    private String appVersionText(ShakeReport shakeReport) {
        // The version and the build version fill the placeholder in that order.
        String string = context.getString(R.string.shake_sdk_inspect_ticket_app_version_placeholder,
                shakeReport.getAppVersion(), shakeReport.getBuildVersion());
        return string;
    }

    private String deviceText(ShakeReport shakeReport) {
        String device = shakeReport.getDevice();
        if (device == null) {
            device = context.getString(R.string.shake_sdk_inspect_ticket_unknown);
        }
        return device;
    }

    private String localeText(ShakeReport shakeReport) {
        String replace;
        String locale = shakeReport.getLocale();
        if (locale != null) {
            // Example: "en_US" becomes "en-US". A null locale falls through to the localized
            // unknown text.
            replace = locale.replace("_", "-");
            if (replace != null) {
                return replace;
            }
        }
        replace = context.getString(R.string.shake_sdk_inspect_ticket_unknown);
        return replace;
    }

    private String memoryText(ShakeReport shakeReport) {
        // The percentage is rounded to the nearest int, while the two amounts shown are cast to
        // int, which truncates them.
        int round = MathKt.roundToInt(
                (shakeReport.getUsedMemory() / shakeReport.getAvailableMemory()) * 100);
        String string = context.getString(R.string.shake_sdk_inspect_ticket_used_memory_placeholder,
                round, (int) shakeReport.getUsedMemory(), (int) shakeReport.getAvailableMemory());
        return string;
    }

    private String networkText(ShakeReport shakeReport) {
        String networkTypeName = networkMapper.getNetworkTypeName(shakeReport.getNetworkType());

        // Any non-null mapped name gives the cellular text, and the mapped name is not passed into
        // it.
        if (networkTypeName != null) {
            String string = context.getString(
                    R.string.shake_sdk_inspect_ticket_network_cellular_placeholder);

            return string;
        } else {
            String networkType = shakeReport.getNetworkType();

            // The report's type is lowercased with Locale.ROOT before it is compared with the WIFI
            // value, so casing in the report does not matter. Anything else that is not mapped
            // counts as offline.
            String lowerCase = networkType.toLowerCase(Locale.ROOT);

            if (Intrinsics.areEqual(lowerCase, NetworkType.WIFI.getValue())) {
                String string = context.getString(R.string.shake_sdk_inspect_ticket_network_wifi_placeholder);
                return string;
            } else {
                String string = context.getString(R.string.shake_sdk_inspect_ticket_network_offline);
                return string;
            }
        }
    }

    private String osText(ShakeReport shakeReport) {
        String string = context.getString(R.string.shake_sdk_inspect_ticket_os_placeholder,
                "Android", shakeReport.getOsVersion());

        return string;
    }

    private String grantedPermissionsText(ShakeReport shakeReport) {
        Collection grantedPermissions = new ArrayList();
        // Keeps only the permissions whose isGranted is true, in report order.
        for (Object permission : shakeReport.getPermissions()) {
            if (((Permission) permission).isGranted()) {
                grantedPermissions.add(permission);
            }
        }
        String firstLetter;
        String readableName =
                CollectionsKt
                        .joinToString(
                                grantedPermissions, ", ", "", "", -1,
                                "...", PermissionNameTransform.instance);
        // No granted permissions give "" and skip the capitalizing step.
        if (readableName.length() > 0) {
            StringBuilder sb = new StringBuilder();
            char firstChar = readableName.charAt(0);
            // Only a lowercase first character is titlecased. Example: "camera, location" becomes
            // "Camera, location".
            if (Character.isLowerCase(firstChar)) {
                Locale locale = Locale.ROOT;
                firstLetter = CharsKt.titlecase(firstChar, locale);
            } else {
                firstLetter = String.valueOf(firstChar);
            }

            sb.append(firstLetter);
            String substring = readableName.substring(1);

            sb.append(substring);
            readableName = sb
                    .toString();
        }
        return readableName;
    }

    private String resolutionText(ShakeReport shakeReport) {
        String string = context.getString(R.string.shake_sdk_inspect_ticket_resolution_placeholder,
                shakeReport.getScreenHeight(), shakeReport.getScreenWidth());

        return string;
    }

    private String shakeSdkVersionText(ShakeReport shakeReport) {
        String shakeAppVersion = shakeReport.getShakeAppVersion();
        if (shakeAppVersion == null) {
            shakeAppVersion = context.getString(R.string.shake_sdk_inspect_ticket_unknown);
        }
        return shakeAppVersion;
    }

    private String storageText(ShakeReport shakeReport) {
        int usagePercentage =
                (int) (((double) shakeReport.getUsedDiskSpace() / shakeReport.getAvailableDiskSpace()) * 100);
        // Both sizes are divided by 1024. In the example above, the placeholder then gets 3.0 and
        // 8.0.
        float usedDiskSpaceGB = shakeReport.getUsedDiskSpace() / 1024.0F;
        float availableDiskSpaceGB = shakeReport.getAvailableDiskSpace() / 1024.0F;
        String string =
                context.getString(R.string.shake_sdk_inspect_ticket_used_storage_placeholder,
                        usagePercentage, usedDiskSpaceGB, availableDiskSpaceGB);
        return string;
    }

    private String currentViewText(ShakeReport shakeReport) {
        // Passed through unchanged, with no unknown fallback as used for device and locale.
        return shakeReport.getCurrentView();
    }

    @Override
    public Object execute(Object obj) {
        return buildPreviewJson((ReportPreviewParams) obj);
    }

    public String buildPreviewJson(ReportPreviewParams reportPreviewParams) {
        ShakeReport report = null;
        if (reportPreviewParams != null) {
            report = reportPreviewParams.getReport();
        }
        if (report != null) {
            String json;
            // A new Gson with pretty printing is built on each call.
            json = new GsonBuilder().setPrettyPrinting().create().toJson(buildPreviewMap(report));

            return json;
        }
        // A null params and a params holding a null report both end here.
        return "";
    }

    /**
     * Value holder for buildPreviewJson. equals compares the wrapped report with the null-safe
     * Intrinsics.areEqual.
     */
    public static final class ReportPreviewParams {
        private final ShakeReport report;

        public ReportPreviewParams(ShakeReport shakeReport) {
            this.report = shakeReport;
        }

        public final ShakeReport getReport() {
            return report;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof ReportPreviewParams)) {
                return false;
            }

            ReportPreviewParams params = (ReportPreviewParams)obj;
            if (!Intrinsics.areEqual(report, params.report)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return report.hashCode();
        }

        public String toString() {
            return "Params(shakeReport=" + report + ')';
        }
    }
}

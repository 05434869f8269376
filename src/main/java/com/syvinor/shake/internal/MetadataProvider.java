package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeReportData;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static state. getExtras returns the live HashMap, so caller changes persist, and
 * access must stay on one thread.
 */
public abstract class MetadataProvider {
    private static ShakeReportData reportData;
    private static final Map<String, String> extras = new HashMap<>();
    public static void clearExtras() {
        extras.clear();
    }
    public static void setReportData(ShakeReportData reportData) {
        MetadataProvider.reportData = reportData;
    }
    public static void putExtra(String key, String value) {
        extras.put(key, value);
    }
    public static Map<String, String> getExtras() {
        return extras;
    }
    public static ShakeReportData getReportData() {
        return reportData;
    }
}

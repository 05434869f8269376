package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static state. getMetadata returns the live HashMap, so caller changes persist, and
 * access must stay on one thread.
 */
public abstract class MetadataProvider {
    private static ShakeReportData reportData;
    private static final Map<String, String> extras = new HashMap<>();
    public static void clear() {
        extras.clear();
    }
    public static void prepareData(ShakeReportData reportData) {
        MetadataProvider.reportData = reportData;
    }
    public static void set(String key, String value) {
        extras.put(key, value);
    }
    public static Map<String, String> getMetadata() {
        return extras;
    }
    public static ShakeReportData getReportData() {
        return reportData;
    }
    /**
     * The data the app prepared, or data with no files when it prepared none, so report builders
     * always get a value.
     */
    public static ShakeReportData createReportData() {
        ShakeReportData data = reportData;
        return data != null ? data : ArrayList::new;
    }
    public static ShakeReportData getShakeReportData() {
        return createReportData();
    }
}

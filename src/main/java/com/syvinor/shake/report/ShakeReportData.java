package com.syvinor.shake.report;

import java.util.List;

/**
 * Data the app adds to reports.
 */
public interface ShakeReportData {
    /**
     * @return files attached to the report.
     */
    List<ShakeFile> attachedFiles();
}

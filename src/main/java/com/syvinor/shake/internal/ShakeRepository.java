package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Suspend-style repository: each Object-returning method takes a coroutine continuation and may
 * return its result or a suspension marker.
 */
public interface ShakeRepository {
    Object fetchSettings(Continuation p0);

    Object fetchReportById(String id, Continuation p0);

    Object sendReportData(Map reportData, Continuation p0);

    Object setUploadEnabled(boolean uploadEnabled, Continuation p0);

    Flow getReportsFlow();

    User getUser();

    Object fetchUser(Continuation p0);

    Object deleteReport(String id, Continuation p0);

    Object clearReports(Continuation p0);

    Object syncReports(Continuation p0);

    Object uploadReports(Continuation p0);
}

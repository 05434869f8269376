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
    Object fetchSettings(Continuation continuation);

    Object fetchReportById(String id, Continuation continuation);

    Object sendReportData(Map reportData, Continuation continuation);

    Object setUploadEnabled(boolean uploadEnabled, Continuation continuation);

    Flow getReportsFlow();

    User getUser();

    Object fetchUser(Continuation continuation);

    Object deleteReport(String id, Continuation continuation);

    Object clearReports(Continuation continuation);

    Object syncReports(Continuation continuation);

    Object uploadReports(Continuation continuation);
}

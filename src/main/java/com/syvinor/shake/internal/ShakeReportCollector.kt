/*
 * Gathers the parts of a shake invocation: a screen recording path, a screenshot path and a built
 * report. The three jobs run concurrently on the IO dispatcher, and their results are packed into
 * ShakeInvocationData. Each part can be turned off by its flag, which leaves null in its place.
 * The recording part suspends until the recording manager reports a finished file through a
 * callback.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

internal class ShakeReportCollector(
    private val screenProvider: ScreenProvider,
    private val screenshotCapture: ScreenshotTaker,
    private val screenRecordingManager: ScreenRecordingManager,
    private val shakeReportBuilder: ShakeReportBuilder
) {

    suspend fun collectReport(
        shouldScreenshot: Boolean = true,
        shouldRecord: Boolean = true,
        shouldBuildReport: Boolean = true,
        reportData: ShakeReportData = MetadataProvider.getShakeReportData(),
        reportType: ReportType = ReportType.MANUAL
    ): ShakeInvocationData {
        return withContext(Dispatchers.IO) {
            // All three asyncs start before any await, so the total time is set by the slowest
            // job. The order of the awaits below only fixes the order in which results are read.
            val recordingDeferred =
                async { if (shouldRecord) awaitRecording() else null }
            val screenshotDeferred =
                async { if (shouldScreenshot) captureScreenshot() else null }
            val shakeReportDeferred =
                async { if (shouldBuildReport) buildReport(reportData, reportType) else null }

            val recordingFilePath = recordingDeferred.await()
            val screenshotPath = screenshotDeferred.await()
            val shakeReport = shakeReportDeferred.await()

            // The last argument is always false here.
            ShakeInvocationData(shakeReport, screenshotPath, recordingFilePath, false)
        }
    }

    private fun captureScreenshot(): String? {
        // The activity is read through a reference that may be empty. A null activity is still
        // passed on to takeScreenshot.
        val activity = screenProvider.getActivityRef()?.get()

        return screenshotCapture.takeScreenshot(activity)
    }

    private fun buildReport(reportData: ShakeReportData, reportType: ReportType): ShakeReport {
        return shakeReportBuilder
            .setReportData(reportData)
            .setReportType(reportType)
            .build()
    }

    /**
     * The coroutine resumes only when the manager calls onRecordingFinished on the callback set
     * here, so collectReport waits for that call.
     */
    private suspend fun awaitRecording(): String? =
        suspendCoroutine { cont ->
            screenRecordingManager.setCallback(ScreenshotCallback(cont))
        }

    private class ScreenshotCallback(private val continuation: Continuation<String?>) :
        RecordingCallback {
        override fun onRecordingFinished(filePath: String?) {
            // A null file path resumes with null, which becomes the recording path in the result.
            continuation.resume(filePath)
        }
    }
}

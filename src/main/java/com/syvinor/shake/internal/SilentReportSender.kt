/*
 * Sends a report in the background without user interaction, gated by a supplied configuration and
 * feature flags. Each send runs as a coroutine on the IO dispatcher under one mutex, so sends
 * happen one at a time. A send merges attached files, collects a report, trims it to the
 * configured parts and uploads it through the report manager. It shows a confirmation dialog on
 * the main thread only after a successful upload.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class SilentReportSender(
    private val screenProvider: CurrentActivityHolder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val reportManager: ReportManager,
    private val lifecycleObserver: InvocationPromptManager,
    private val shakeReportGenerator: ShakeReportCollector,
    private val screenRecordingManager: ScreenRecordingManager
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Held for the whole collect-and-upload sequence, so a second call waits until the previous
     * send finishes.
     */
    private val mutex = Mutex()

    fun sendSilentReport(
        title: String?,
        reportData: ShakeReportData?,
        defaultData: ShakeReportData?,
        sendingDefaults: ShakeReportConfiguration?
    ) {
        // Nothing is launched without a configuration, or when the silent-report flags say
        // disabled or not enabled.
        if (sendingDefaults == null || featureFlagProvider.isSilentReportDisabled() || !featureFlagProvider.isSilentReportEnabled()) {
            return
        }
        scope.launch {
            mutex.withLock {
                // Get attached files from ShakeReportData and merge them
                val attachedFiles = mergeAttachedFiles(defaultData, reportData)

                // Collect report data
                val invocationData = shakeReportGenerator.collectReport(
                    sendingDefaults.screenshot,
                    sendingDefaults.video,
                    true,
                    attachedFiles,
                    ReportType.AUTOMATIC
                )

                // Screen recording permission is requested whenever the flag is on, regardless of
                // the configured video setting.
                if (featureFlagProvider.isScreenRecordingEnabled()) {
                    screenRecordingManager.requestPermissionOnStart()
                }

                // Prepare report
                val report = invocationData.shakeReport ?: return@launch
                // Replaces any existing custom fields with a single title field; a null title is
                // stored as an empty value.
                report.customFields = mutableListOf(CustomField("title", "Title", title ?: ""))
                if (sendingDefaults.screenshot) {
                    report.localScreenshot = invocationData.screenshotPath
                }
                if (sendingDefaults.video) {
                    report.localVideo = invocationData.videoPath
                }
                // Optional data the configuration excludes is removed from the report before
                // upload.
                if (!sendingDefaults.blackBoxData) {
                    report.blackBox = null
                }
                if (!sendingDefaults.activityHistoryData) {
                    report.activityHistory = null
                }

                // Suspends until the report manager calls back; a failed upload only logs.
                val reportSent = uploadReport(report)
                if (!reportSent) {
                    Logger.debug("Failed uploading silent report")
                    return@launch
                }

                // The sent message is shown only after a successful upload.
                if (sendingDefaults.showReportSentMessage) {
                    // If the reference is missing or cleared, no dialog is shown.
                    val activity = screenProvider.activityRef?.get()
                    activity?.let {
                        // The dialog is shown on the main thread, so the call switches off the IO
                        // dispatcher.
                        withContext(Dispatchers.Main) {
                            lifecycleObserver.showTicketDialog(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the callback-based sendReport into a suspend call: onSuccess resumes with true and
     * drops the ticket id, and onFailure resumes with false. Until a callback fires, the caller
     * stays suspended and the mutex stays held.
     */
    private suspend fun uploadReport(report: ShakeReport): Boolean =
        suspendCoroutine { cont ->
            reportManager.sendReport(report, object : ReportCallback {
                override fun onSuccess(ticketId: String) {
                    cont.resume(true)
                }

                override fun onFailure() {
                    cont.resume(false)
                }
            })
        }

    /**
     * Concatenates the files of the first argument, then the second, skipping nulls. The caller
     * passes defaultData first, so default files come before report files.
     */
    private fun mergeAttachedFiles(
        reportData: ShakeReportData?,
        defaultData: ShakeReportData?
    ): ShakeReportData {

        val reportFiles = reportData?.attachedFiles()
        val defaultFiles = defaultData?.attachedFiles()

        val joinedList = ArrayList<ShakeFile>()

        reportFiles?.let { list -> joinedList.addAll(list) }
        defaultFiles?.let { list -> joinedList.addAll(list) }

        return ShakeReportData { joinedList }
    }
}

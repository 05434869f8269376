/*
 * Opens the Shake screen in one of several modes and prepares the shared ShakeInvocationData it
 * starts with. Every entry point first runs the startup sync and stops if the SDK flag is off. It
 * then resets session state and stores the video path, screenshot path and report, or nulls,
 * before starting the activity, so the shared object holds whatever the last call wrote. Coroutine
 * entry points do checks and report collection on an IO scope and switch to Main to reset the
 * session and start the activity. openBugReport and openTicket fall back to openShake when the
 * user has no server id.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.Intent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Here we handle invoking ShakeActivity & clearing resources
 */
internal class ShakeInvocationManager(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val touchTracker: TouchTracker,
    private val screenRecordingManager: ScreenRecordingManager,
    private val invocationData: ShakeInvocationData,
    private val reportBuilder: ShakeReportCollector,
    private val registerAppUseCase: AppStartupSync,
    private val userRepository: UserRepository
) {

    private var listener: ShakeServices? = null
    /**
     * Repository checks and report collection run on this IO scope, and UI steps are switched to
     * Main explicitly.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun openShake() {
        registerAppUseCase.execute()
        if (!featureFlagProvider.isSdkEnabled()) return

        clearSession()

        // Clearing these keeps a previous invocation's attachments from carrying into a plain
        // open.
        invocationData.videoPath = null
        invocationData.screenshotPath = null
        invocationData.shakeReport = null
        startShakeActivity(0)
    }

    fun openBugReport() {
        scope.launch {
            // Without a server user id, the call falls back to openShake on Main, which repeats
            // the startup sync and flag check itself.
            val userFetched = userRepository.hasServerUserId()
            if (!userFetched) {
                withContext(Dispatchers.Main) {
                    openShake()
                }
                return@launch
            }
            registerAppUseCase.execute()
            if (!featureFlagProvider.isSdkEnabled()) return@launch

            withContext(Dispatchers.Main) {
                clearSession()
            }

            // Video is requested only when its feature flag allows it, while a screenshot and
            // report are always requested here.
            val isScreenRecordingAvailable = featureFlagProvider.isVideoEnabled()
            val result = reportBuilder.collectReport(
                shouldRecord = isScreenRecordingAvailable,
                shouldScreenshot = true,
                shouldBuildReport = true
            )

            // These fields are written on the IO thread before the switch to Main that starts the
            // activity, so they are set by the time it launches.
            invocationData.videoPath = result.videoPath
            invocationData.screenshotPath = result.screenshotPath
            invocationData.shakeReport = result.shakeReport

            withContext(Dispatchers.Main) {
                startShakeActivity(99)
            }
        }
    }

    fun openTicket(ticketId: String) {
        scope.launch {
            val userFetched = userRepository.hasServerUserId()
            if (!userFetched) {
                withContext(Dispatchers.Main) {
                    openShake()
                }
                return@launch
            }
            registerAppUseCase.execute()
            if (!featureFlagProvider.isSdkEnabled()) return@launch

            withContext(Dispatchers.Main) {
                clearSession()
            }

            invocationData.videoPath = null
            invocationData.screenshotPath = null
            invocationData.shakeReport = null
            withContext(Dispatchers.Main) {
                startShakeActivity(3, ticketId)
            }
        }
    }

    fun openShakeWithReport(
        screenshot: String,
        video: String,
        report: ShakeReport
    ) {
        registerAppUseCase.execute()
        if (!featureFlagProvider.isSdkEnabled()) return

        clearSession()

        // The caller's attachments are stored as given, and nothing is collected here.
        invocationData.videoPath = video
        invocationData.screenshotPath = screenshot
        invocationData.shakeReport = report
        startShakeActivity(1)
    }

    fun prepareReport(
        includeScreenshot: Boolean,
        includeScreenRecording: Boolean,
        includeLogs: Boolean
    ) {
        scope.launch {
            registerAppUseCase.execute()
            if (!featureFlagProvider.isSdkEnabled()) return@launch

            withContext(Dispatchers.Main) {
                // Passing false keeps the screen recording callback, since collectReport may still
                // need a recording right after.
                clearSession(false)
            }
            val result = reportBuilder.collectReport(
                shouldRecord = includeScreenRecording,
                shouldScreenshot = includeScreenshot,
                shouldBuildReport = includeLogs
            )

            invocationData.videoPath = result.videoPath
            invocationData.screenshotPath = result.screenshotPath
            invocationData.shakeReport = result.shakeReport

            withContext(Dispatchers.Main) {
                startShakeActivity(1)
            }
        }
    }

    fun setListener(listener: ShakeServices?) {
        this.listener = listener
    }

    private fun startShakeActivity(screenToOpen: Int, ticketId: String = "") {
        Logger.debug("Opening Shake.")

        // Uses the current activity if its reference is still alive and otherwise the stored
        // application, returning silently when neither exists.
        val context =
            screenProvider.getActivityRef()?.get()
                ?: ShakeSdkState.application

        if (context == null) return
        Logger.debug("Context found.")

        val intent = Intent(context, ShakeActivity::class.java).apply {
            putExtra("shakeScreen", screenToOpen)
            putExtra("ticketId", ticketId)
            // An application context has no task of its own, so NEW_TASK is needed to start an
            // activity from it.
            if (context is Application) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        // The open listener is notified only when both chat and feedback are disabled.
        if (!featureFlagProvider.isChatEnabled() && !featureFlagProvider.isFeedbackEnabled()) {
            ShakeSdkState.globalReportConfiguration?.shakeOpenListener?.onShakeOpen()
        }

        // Recording and screenshot modes are switched off before the activity starts.
        ShakeSdkState.recordingMode = false
        ShakeSdkState.screenshotMode = false

        context.startActivity(intent)
    }

    private fun clearSession(clearScreenRecording: Boolean = true) {
        // Marks an invocation as running, resumes the listener's monitoring and resets touch
        // tracking before any new screen opens.
        ShakeSdkState.invocationInProgress = true
        listener?.resumeMonitoring()
        touchTracker.reset()

        // By default the recording callback is detached, so a recording from an earlier session no
        // longer reports back.
        if (clearScreenRecording) {
            screenRecordingManager.setCallback(null)
        }
    }
}

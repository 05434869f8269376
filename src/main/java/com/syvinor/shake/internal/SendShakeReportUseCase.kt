/*
 * Turns the callback-based ReportManager.sendReport into a suspending call. That call returns the
 * new ticket id or throws when sending fails.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class SendShakeReportUseCase(
    private val shakeReportManager: ReportManager,
) : SuspendUseCase<SendShakeReportUseCase.Params, String>() {

    override suspend fun execute(parameters: Params?): String {
        // A missing parameters object fails straight away, before anything is sent.
        val report = parameters?.shakeReport ?: throw Exception("Params not provided")

        // The coroutine stays suspended until the callback fires. If neither callback method is
        // ever called, execute never returns. Resuming twice throws IllegalStateException.
        return suspendCoroutine { continuation ->
            shakeReportManager.sendReport(report, ShakeReportCallbackImpl(continuation))
        }
    }

    internal data class Params(val shakeReport: ShakeReport)

    private class ShakeReportCallbackImpl(private val continuation: Continuation<String>) : ReportCallback {

        override fun onSuccess(ticketId: String) {
            continuation.resume(ticketId)
        }

        override fun onFailure() {
            // No failure detail is passed on, so callers only ever see this generic message.
            continuation.resumeWithException(Exception("Failed to send shake report"))
        }
    }

}

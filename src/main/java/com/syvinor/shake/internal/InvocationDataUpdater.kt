/*
 * Collects a new report with both flags false and copies its video path, screenshot path and
 * report into the shared invocation data, replacing the earlier values.
 */
package com.syvinor.shake.internal

internal class InvocationDataUpdater(
    private val shakeReportGenerator: ShakeReportCollector,
    private val invocationData: ShakeInvocationData
) : SuspendUseCase<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        val report = shakeReportGenerator.collectReport(false, false)

        invocationData.videoPath = report.videoPath
        invocationData.screenshotPath = report.screenshotPath
        invocationData.shakeReport = report.shakeReport
    }
}

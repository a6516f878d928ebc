/*
 * Builds one game-type crash event from a name, reason and stack trace, adds the caller's filters
 * and custom parameters, and sends it through the reporter. CrashService hands it to ApmExecutor,
 * and any error inside is passed to ErrorLogger instead of escaping to the executor.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.CrashType
import gsdk.library.wrapper_apm.ApmContext
import gsdk.library.wrapper_apm.CrashEventBuilder
import gsdk.library.wrapper_apm.ErrorLogger
import gsdk.library.wrapper_apm.EventRecorder
import gsdk.library.wrapper_apm.EventReporter

internal class CrashReportTask(
    private val name: String?,
    private val reason: String?,
    private val stackTrace: String?,
    private val filters: Map<String, String>?,
    private val customParams: Map<String, String>?
) : Runnable {
    override fun run() {
        try {
            val config = CrashEventBuilder.create(ApmContext.getContext(), name, reason, stackTrace)

            // Filters and custom params go onto this builder, so they must be added before build()
            // is called below; a null map just skips its loop.
            val data = EventRecorder.getInstance().assemble(CrashType.GAME, config)

            // add filters
            if (filters != null) {
                for ((key, value) in filters) {
                    data.putFilter(key, value)
                }
            }

            // add custom params
            if (customParams != null) {
                for ((key, value) in customParams) {
                    data.putCustomParam(key, value)
                }
            }

            EventReporter.getInstance().report(data.build())
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }
}

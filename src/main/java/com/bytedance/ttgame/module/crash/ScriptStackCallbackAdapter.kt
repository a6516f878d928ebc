/*
 * Turns the game's script crash callback into the string Npth asks for: each call reads reason,
 * name and stack afresh and returns them as one JSON object.
 */
package com.bytedance.ttgame.module.crash

import android.text.TextUtils
import com.bytedance.ttgame.module.crash.api.ICrashService
import com.google.gson.Gson
import gsdk.library.wrapper_apm.ScriptStackProvider

internal class ScriptStackCallbackAdapter(private val callback: ICrashService.IScriptCallback) :
    ScriptStackProvider {
    override fun getScriptStack(): String {
        val reason = callback.crashReason
        val name = callback.crashName
        val stackTrace = callback.crashStack

        // Null or empty values become "", so all three keys are always present; reason null, name
        // "E", stack "s" gives {"crash_reason":"","crash_name":"E","crash_data":"s"}.
        val map = mapOf(
            "crash_reason" to (if (TextUtils.isEmpty(reason)) "" else reason),
            "crash_name" to (if (TextUtils.isEmpty(name)) "" else name),
            "crash_data" to (if (TextUtils.isEmpty(stackTrace)) "" else stackTrace),
        )

        return Gson().toJson(map)
    }
}

/*
 * Runs as a background job that tags every later crash report with the isolate components bundled
 * in the app. It reads a properties asset and parses its componentSpec entry as a JSON object
 * keyed by component name. It keeps only the names on a list from the cache service, or a built-in
 * list of three when the cached list is missing or empty. The kept names and their versions become
 * one JSON string, attached to all crash types under sdkComponents. Any failure is only logged.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import java.util.HashMap
import java.util.Properties
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 *
 * Describe: Load assets file：g/gsdk_basic_info.txt
 *
 */
internal object ComponentSpecLoader : Runnable {
    override fun run() {
        try {
            val context =
                ModuleManager.getService(ICoreInternalService::class.java)?.appContext
            // When the core service or its context is absent the stream is null, so
            // Properties.load throws and the catch below logs it.
            val assetsFile = context?.resources?.assets?.open("g/gsdk_basic_info.txt")
            val properties = Properties().also { prop ->
                assetsFile.use { prop.load(it) }
            }
            val componentSpec = properties.getProperty("componentSpec", "")

            // An absent or empty property skips all work, so no user data is attached.
            if (componentSpec.length > 0) {
                // Get components name from cache or use local components.
                var componentNames = JSONArray().put("rtc").put("rn").put("gamelivesdk")
                val i18nValue: JSONArray? =
                    ModuleManager.getService(ICacheService::class.java)?.optJsonObject("gsdk_middleware")
                        ?.optJSONArray("gsdk_isolate_component")
                // An empty cached array falls back to the defaults instead of matching nothing.
                if (i18nValue != null && i18nValue.length() > 0) {
                    componentNames = i18nValue
                }

                val spec = JSONObject(componentSpec)
                val result = JSONObject()
                var hasComponent = false
                if (spec.length() > 0) {
                    for (i in 0 until componentNames.length()) {
                        // Names missing from the spec, or mapped to something other than a JSON
                        // object, are skipped; spec {"rtc":{"version":"1.2"},"x":{}} with the
                        // default names yields {"rtc":"1.2"}.
                        val component = spec.optJSONObject(componentNames.optString(i))
                        if (component != null) {
                            val version = component.optString("version") ?: ""
                            result.put(componentNames.optString(i), version)
                            // At least one isolate component is existed.
                            hasComponent = true
                        }
                    }
                }

                if (hasComponent) {
                    val sdkComponents: String = result.toString()
                    // The string is captured once here, so every later crash carries this snapshot
                    // even if the cache changes afterwards.
                    Npth.addAttachUserData(object : AttachUserData {
                        override fun getUserData(type: CrashType?): MutableMap<String, String> {
                            val extraData = HashMap<String, String>()
                            extraData["sdkComponents"] = sdkComponents
                            return extraData
                        }
                    }, CrashType.ALL)

                    Timber.tag(CrashService.TAG).d("update component spec ${sdkComponents}")
                } else {
                    Timber.tag(CrashService.TAG).d("no isolate component")
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable keeps a bad asset or malformed JSON from escaping into the
            // executor that runs this job.
            Timber.tag(CrashService.TAG).w("Exception when fetch componentSpec.", e)
        }
    }
}

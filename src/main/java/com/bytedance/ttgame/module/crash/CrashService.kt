/*
 * Exposes the crash service to the game. init wires the Npth crash library once; the other methods
 * forward tags, scene data, custom parameters, script stacks and manual reports to it. Every
 * public method pairs onApiEnter and onApiExit on moduleApiMonitor, early return included. Custom
 * parameters go into one NpthUserData object that init registers for all crash types. Upload URLs
 * come from companion getters that read a domain flag, which init loads from the cache before
 * setting any URL.
 */
package com.bytedance.ttgame.module.crash

import android.content.Context
import android.text.TextUtils
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.crash.api.ICrashService
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import gsdk.impl.crash.DEFAULT.CommonParams
import gsdk.impl.crash.DEFAULT.LifecycleListener
import gsdk.impl.crash.DEFAULT.NpthUserData
import gsdk.library.wrapper_apm.ApmExecutor
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class CrashService : ICrashService {

    /**
     * Shared holder for extra crash data: init fills it with emulator and start-time entries and
     * registers it with Npth, and addCustomParams adds caller entries to it.
     */
    private var npthAttachUserData: NpthUserData = NpthUserData()

    override fun addCustomParams(extraParams: Map<String, String>) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addCustomParams", arrayOf("java.util.Map"),
            "void"
        )
        // Writes into the object registered by init instead of registering a new one, so these
        // entries travel with the emulator and start-time data.
        npthAttachUserData.extraData().putAll(extraParams)
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addCustomParams", arrayOf("java.util.Map"),
            "void"
        )
    }

    override fun addTags(tagMap: Map<String, String>) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addTags", arrayOf("java.util.Map"), "void"
        )
        Npth.addTags(tagMap)
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addTags", arrayOf("java.util.Map"), "void"
        )
    }

    override fun addSceneTag(sence: String) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addSceneTag", arrayOf("java.lang.String"),
            "void"
        )
        // Each call registers another attach-user-data entry; earlier scene tags are not removed
        // here.
        Npth.addAttachUserData(SceneTagData(sence), CrashType.ALL)
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "addSceneTag", arrayOf("java.lang.String"),
            "void"
        )
    }

    override fun reportCrash(reason: String?, name: String?, stackTrace: String?) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "reportCrash",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String"), "void"
        )
        // The caller passes reason first but Npth takes name first, so the arguments are
        // reordered; unlike the five-argument overload, this one calls Npth directly.
        Npth.reportGameException(name, reason, stackTrace)
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "reportCrash",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String"), "void"
        )
    }

    override fun reportCrash(
        name: String?, reason: String?, stacktrace: String?, filters: Map<String, String>?,
        customParams: Map<String, String>?
    ) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "reportCrash",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map", "java.util.Map"),
            "void"
        )
        // Only a call with all three texts null or empty is dropped; any one non-empty text is
        // enough to report.
        if (TextUtils.isEmpty(stacktrace) && TextUtils.isEmpty(name) && TextUtils.isEmpty(reason)) {
            Timber.w("report content null")
            // The early return repeats onApiExit so each enter still has its matching exit.
            moduleApiMonitor.onApiExit(
                "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
                "com.bytedance.ttgame.module.crash.CrashService", "reportCrash",
                arrayOf("java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map", "java.util.Map"),
                "void"
            )
            return
        }
        // Hands the work to ApmExecutor; errors inside the task are caught there and never reach
        // the caller.
        ApmExecutor.getInstance().post(CrashReportTask(name, reason, stacktrace, filters, customParams))
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "reportCrash",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map", "java.util.Map"),
            "void"
        )
    }

    override fun setScriptStackCallback(callback: ICrashService.IScriptCallback) {
        moduleApiMonitor.onApiEnter(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "setScriptStackCallback",
            arrayOf("com.bytedance.ttgame.module.crash.api.ICrashService\$IScriptCallback"), "void"
        )
        // Wraps the game callback so that, when Npth asks for the script stack, it gets a JSON
        // string of reason, name and stack.
        Npth.setScriptStackCallback(ScriptStackCallbackAdapter(callback))
        moduleApiMonitor.onApiExit(
            "crash:impl:DEFAULT", "com.bytedance.ttgame.module.crash.api.ICrashService",
            "com.bytedance.ttgame.module.crash.CrashService", "setScriptStackCallback",
            arrayOf("com.bytedance.ttgame.module.crash.api.ICrashService\$IScriptCallback"), "void"
        )
    }

    /**
     * Lets init run its body at most once per instance, even when called from several threads.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    fun init(context: Context) {
        // guards multiple calls
        if (initialized.compareAndSet(false, true)) {
            val service = ModuleManager.getService(ICacheService::class.java)
            // Must be read before any URL getter runs, since the domain getters choose primary or
            // fallback hosts from this flag; a missing cache service means true.
            mUseGPMDomain = service?.optBoolean(SETTINGS_ID, true) ?: true

            // filter crash with customized callback
            Npth.setCrashFilter(CrashFilter())

            // upload urls depend on the i18n flavor
            val configManager = Npth.getConfigManager()
            // The i18n flavor takes region-dependent URLs from the javaCrashUploadUrl,
            // launchCrashUrl and nativeCrashUrl getters; other builds use the fixed daily ones.
            if (isI18nFlavor()) {
                configManager.setJavaCrashUploadUrl(javaCrashUploadUrl)
                configManager.setLaunchCrashUrl(launchCrashUrl)
                configManager.setNativeCrashUrl(nativeCrashUrl)
            } else {
                configManager.setJavaCrashUploadUrl(dailyCrashUrl)
                configManager.setLaunchCrashUrl(dailyExceptionUrl)
                configManager.setNativeCrashUrl(dailyNativeCrashUrl)
            }

            // debug mode set.
            val coreInternalService = ModuleManager.getService(ICoreInternalService::class.java)
            // Debug mode stays off when the core service is missing.
            configManager.setDebugMode(coreInternalService?.isDebug ?: false)

            // boot attach user data
            var emulator_type = ""
            var emulator_state = "-1"
            // Both cache reads use !!, so a missing cache service throws, is caught below and
            // leaves the state at "-1".
            try {
                val state = ModuleManager.getService(ICacheService::class.java)!!.getString(
                    "gsdk_cache_repo",
                    IS_EMULATOR, "-1"
                ) as String
                emulator_type =
                    ModuleManager.getService(ICacheService::class.java)!!.getString(
                        "gsdk_cache_repo",
                        "emulator_type", ""
                    ) as String
                Timber.tag(TAG).i("${IS_EMULATOR}: $state emulator_type: $emulator_type")
                // State is assigned only after both reads succeed, so a failure on either keeps
                // the "-1" default.
                emulator_state = state
            } catch (e: Exception) {
                Timber.tag(TAG).i("${e.toString()}")
                emulator_type = ""
            }
            // Only "0" or "1" is attached; "-1" or any other cached value leaves both emulator
            // keys out.
            if ("0" == emulator_state || "1" == emulator_state) {
                npthAttachUserData.extraData().put(IS_EMULATOR, emulator_state)
                npthAttachUserData.extraData().put("emulator_type", emulator_type)
            }
            // Added before registration so the start time is present from the first crash on.
            npthAttachUserData.extraData()["npthInitTime"] = System.currentTimeMillis().toString()
            Npth.addAttachUserData(npthAttachUserData, CrashType.ALL)

            // True in any process other than the main one; passed to Npth.init as its fourth
            // argument.
            val forceInitInPrivateProcess = !ProcessUtils.isInMainProcess(context)
            Npth.init(context, CommonParams(), true, forceInitInPrivateProcess, true)
            Timber.tag(TAG).d("npth init, native = $forceInitInPrivateProcess")
            // sdk id and version registered with npth
            var npthGaid = 2292
            // The default id goes with sdkVersion, and the i18n flavor switches to the other id
            // and globalSdkVersion; a missing config service throws here.
            var npthVersion = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
            if (isI18nFlavor()) {
                npthGaid = 2293
                npthVersion = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
            }
            Npth.registerSdk(npthGaid, npthVersion)

            ModuleManager.getService(ILifecycleService::class.java)
                ?.registerActivityLifecycleCallbacks(LifecycleListener())

            // Submitted only after Npth.init and registration, so the loader attaches its data to
            // an initialized library; a missing service or executor skips it.
            ModuleManager.getService(ICoreInternalService::class.java)
                ?.getExecutor(1)
                ?.submit(ComponentSpecLoader)
        }
    }

    companion object {
        /**
         * Shared by all instances; true until init reads the cached switch.
         */
        private var mUseGPMDomain = true

        private const val SETTINGS_ID = "monitor_domain_switch"

        /**
         * These getters run on every read, so they follow the current value of mUseGPMDomain.
         */
        private val vaDomain: String
            get() = if (mUseGPMDomain) "https://west.primary-reports.example" else "https://west.fallback-reports.example"

        private val sgDomain: String
            get() = if (mUseGPMDomain) "https://east.primary-reports.example" else "https://east.fallback-reports.example"

        // upload urls used outside the i18n flavor
        private val dailyCrashUrl: String
            get() = if (mUseGPMDomain) "https://home.primary-reports.example/monitor/collect/c/crash" else "https://home.fallback-reports.example/monitor/collect/c/crash"
        private val dailyExceptionUrl: String
            get() = if (mUseGPMDomain) "https://home.primary-reports.example/monitor/collect/c/exception" else "https://home.fallback-reports.example/monitor/collect/c/exception"
        private val dailyNativeCrashUrl: String
            get() = if (mUseGPMDomain) "https://home.primary-reports.example/monitor/collect/c/native_bin_crash" else "https://home.fallback-reports.example/monitor/collect/c/native_bin_crash"

        private var API_JAVA_CRASH_UPLOAD_URL = sgDomain + "/monitor/collect/c/crash"
        private var API_LAUNCH_CRASH_UPLOAD_URL = sgDomain + "/monitor/collect/c/exception"
        private var API_NATIVE_CRASH_UPLOAD_URL = sgDomain + "/monitor/collect/c/native_bin_crash"

        /**
         * The getter picks vaDomain when I18nUtils.isAmerica() is true and sgDomain otherwise,
         * then appends the crash path.
         */
        var javaCrashUploadUrl: String
            get() {
                return if (I18nUtils.isAmerica()) vaDomain + "/monitor/collect/c/crash" else sgDomain + "/monitor/collect/c/crash"
            }
            set(value) {
                API_JAVA_CRASH_UPLOAD_URL = value
            }

        var launchCrashUrl: String
            get() {
                return if (I18nUtils.isAmerica()) vaDomain + "/monitor/collect/c/exception" else sgDomain + "/monitor/collect/c/exception"
            }
            set(value) {
                API_LAUNCH_CRASH_UPLOAD_URL = value
            }

        var nativeCrashUrl: String
            get() {
                return if (I18nUtils.isAmerica()) vaDomain + "/monitor/collect/c/native_bin_crash" else sgDomain + "/monitor/collect/c/native_bin_crash"
            }
            set(value) {
                API_NATIVE_CRASH_UPLOAD_URL = value
            }

        /**
         * Also used as the log tag by ComponentSpecLoader.
         */
        const val TAG: String = "CrashService"

        const val SCENE_TAG_KEY: String = "scene"
    }

    /**
     * One monitor per service instance, used by every public method for its enter and exit calls.
     */
    @JvmField
    val moduleApiMonitor: ModuleApiMonitor = ModuleApiMonitor()

    /**
     * Used both as the cache key for the emulator state and as the key attached to crash data.
     */
    private val IS_EMULATOR = "is_emulator"

}

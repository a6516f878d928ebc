/*
 * Opens a web page in one of two activities and supplies that page with device, app and account
 * parameters. Each public entry point takes a context, title, URL and optional bundle and
 * callbacks, then goes through startWebActivity. That method validates the URL and reports an
 * error code, stores the exit and custom callbacks, and reads a cached setting to choose the
 * activity. It then appends the common parameters when BridgeService accepts the domain. The same
 * parameter set is also served as a map by a sync command that initBridge registers under id 1.
 * Shared state sits in the companion: the logger created by the constructor, the user info, the
 * custom callback and the detached-process flag.
 */
package com.bytedance.ttgame.module.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.webkit.WebView

import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.api.ErrorResponse
import com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.module.webview.api.aidl.Command
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.DeviceInfo

import gsdk.impl.webview.DEFAULT.CommandDispatcher
import gsdk.impl.webview.DEFAULT.CommandRegistry
import gsdk.impl.webview.DEFAULT.CommonParamsUtils
import gsdk.impl.webview.DEFAULT.ExitCallbackHolder
import gsdk.impl.webview.DEFAULT.SafeDomainChecker
import gsdk.impl.webview.DEFAULT.ScreenUtils
import gsdk.library.wrapper_applog.bj
import gsdk.library.wrapper_jsbridge.bq
import gsdk.library.wrapper_utility.w

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.jvm.JvmField

import timber.log.Timber

/**
 * Every override brackets its work with moduleApiMonitor.onApiEnter and onApiExit, passing the
 * same module id, interface name, class name, method name, parameter type names and return type to
 * both. Each early return also calls onApiExit. A change to a signature must update both argument
 * lists.
 */
class WebViewService : IWebViewService {

    /**
     * One monitor per service instance. It receives only names and type strings, never the
     * argument values.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * The !! makes construction throw a NullPointerException when no ISdkMonitorLogService is
     * registered. logUtil lives in the companion, so each new instance replaces the shared logger
     * with one named by TAG, and every other method uses it only through ?.
     */
    init {
        val logService = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        logUtil = logService.newModuleLogger(TAG)
    }

    companion object {

        /**
         * Cache key read on every launch in startWebActivity. A missing cache service or a missing
         * key both count as false.
         */
        const val SETTINGS_ID = "gsdk_webview_detached_process"
        /**
         * Used as the Timber tag and as the name of the module logger created in init.
         */
        const val TAG = "gsdk_webview_serivce"

        /**
         * Intent extra that carries the final URL, which has the common parameters appended when
         * the domain passes BridgeService.isSafeDomain.
         */
        internal val BYTE_URL = "byte_url"
        /**
         * Intent extra that carries the caller's title unchanged, which may be null.
         */
        internal val BYTE_TITLE = "byte_title"
        /**
         * Read from the caller's bundle and sent as the first entry of the URL parameters. It
         * becomes an empty string when the bundle is null or lacks the key.
         */
        internal val BYTE_FROM_SOURCE = "from_source"
        internal val BYTE_OPEN_BRIDGE_INTERNAL = "byte_open_bridge_internal"
        /**
         * Set only through setUserInfoContext and read reflectively by both parameter builders.
         * The user_type and userid_b fields are added only while it is an instance of the class
         * named there.
         */
        var bsdkUserInfo: Any? = null

        /**
         * 用于执行游戏自定义方法的回调
         */
        var executeCustomCallback: IExecuteCustomCallback? = null

        /**
         * Overwritten at each launch whose URL is valid. true starts ByteWebActivity and false
         * starts MainByteWebActivity. It keeps the value of the last launch until the next one.
         */
        var is_detached_process = false

        /**
         * Stays null until the first WebViewService is constructed, so logging done before then is
         * dropped.
         */
        @JvmField
        var logUtil: IModuleLogger? = null
    }

    /**
     * BridgeService is initialised before the command is registered. getUrlCommonParams is an
     * instance property that is already set once the constructor finishes, so the registry never
     * receives null here. Page-side calls to id 1 then get the parameter map built in execute
     * below.
     */
    fun initBridge() {
        BridgeService.init()
        //此处获取url通用参数，从网页侧调用到的
        registerCommand(1, getUrlCommonParams)
    }

    /**
     * Shortest overload. It has no error callback, so a null context or an invalid URL ends
     * silently with only a log line.
     */
    override fun showWebView(context: Context?, title: String?, url: String?) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String"
                ),
                "void")
        // startWebActivity needs a non-null context to build the Intent and to load the error
        // strings, so a null context stops here before any callback is stored.
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebView",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String"
                    ),
                    "void")
            return
        }
        // Title and URL pass through as given. Every callback slot and the bundle slot are null.
        startWebActivity(context, title, url, null, null, null, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String"
                ),
                "void")
    }

    /**
     * errorCodeCallback receives exactly one response from isValidUrl: -140001, -140002 or 0. It
     * receives nothing when the context is null.
     */
    override fun showWebView(context: Context?, title: String?, url: String?, errorCodeCallback: IWebViewErrorCodeCallback) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebView",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                    ),
                    "void")
            return
        }
        startWebActivity(context, title, url, null, null, errorCodeCallback, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")
    }

    /**
     * The bundle has two roles. Its from_source value goes into the URL parameters, and all its
     * entries are copied into the intent as extras.
     */
    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebView",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "android.os.Bundle"
                    ),
                    "void")
            return
        }
        // Passing null for executeCustomCallback clears the stored custom callback, provided the
        // URL is valid.
        startWebActivity(context, title, url, null, bundle, null, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle"
                ),
                "void")

    }

    /**
     * Combines the bundle behaviour with an error callback that hears the validation result.
     */
    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?, errorCodeCallback: IWebViewErrorCodeCallback) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebView",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "android.os.Bundle",
                            "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                    ),
                    "void")
            return
        }
        startWebActivity(context, title, url, null, bundle, errorCodeCallback, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")

    }

    /**
     * The exit callback is stored in ExitCallbackHolder only after the URL passes validation. With
     * an invalid URL, the previously held callback stays in place.
     */
    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, callback: IExitWebViewCallback?) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebViewWithCallback",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "android.os.Bundle",
                            "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"
                    ),
                    "void")
            return
        }
        // No error callback is passed, so an invalid URL gives no response here even though an
        // exit callback was given.
        startWebActivity(context, title, url, callback, bundle, null, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"
                ),
                "void")
    }

    /**
     * Same as the overload above, with validation results also reported to errorCodeCallback.
     */
    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, callback: IExitWebViewCallback?, errorCodeCallback: IWebViewErrorCodeCallback) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebViewWithCallback",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "android.os.Bundle",
                            "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                            "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                    ),
                    "void")
            return
        }
        startWebActivity(context, title, url, callback, bundle, errorCodeCallback, null)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                ),
                "void")
    }

    /**
     * The only overload that sets a non-null executeCustomCallback. It is stored in the companion
     * and replaces any earlier one, and later launches through other overloads reset it to null.
     */
    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, callback: IExitWebViewCallback?, errorCodeCallback: IWebViewErrorCodeCallback, executeCustomCallback: IExecuteCustomCallback?) {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                        "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"
                ),
                "void")
        if (context == null) {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "showWebViewWithCallback",
                    arrayOf(
                            "android.content.Context",
                            "java.lang.String",
                            "java.lang.String",
                            "android.os.Bundle",
                            "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                            "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                            "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"
                    ),
                    "void")
            return
        }
        startWebActivity(context, title, url, callback, bundle, errorCodeCallback, executeCustomCallback)
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebViewWithCallback",
                arrayOf(
                        "android.content.Context",
                        "java.lang.String",
                        "java.lang.String",
                        "android.os.Bundle",
                        "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                        "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                        "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"
                ),
                "void")
    }

    /**
     * Stores an untyped user object for later launches and command calls. It must be set before a
     * launch for that launch's URL to carry user fields. Passing null removes those fields.
     */
    override fun setUserInfoContext(bsdkUserInfo: Any?){
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "setUserInfoContext",
                arrayOf(
                        "java.lang.Object"
                ),
                "void")
        // The qualifier is needed because the parameter shadows the companion property. A bare
        // assignment would target the read-only parameter and would not compile.
        WebViewService.bsdkUserInfo = bsdkUserInfo
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "setUserInfoContext",
                arrayOf(
                        "java.lang.Object"
                ),
                "void")
    }
    /**
     * Uses the application context of the core service. The result comes from
     * ScreenUtils.isConcaveScreen unchanged as an Int, while the parameter builders send the same
     * check as a string.
     */
    override fun isConcaveDevice():Int {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "isConcaveDevice",
                arrayOf(
                ),
                "int")
        // The safe calls pass null when the core service or its appContext is absent.
        val res = ScreenUtils.isConcaveScreen(
                ModuleManager.getService(ICoreInternalService::class.java)?.appContext?.applicationContext
        )
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "isConcaveDevice",
                arrayOf(
                ),
                "int")
        return res
    }
    /**
     * Returns ScreenUtils.getStatusBarHeight for the application context as an unrounded Float.
     * The URL parameter status_bar_height carries the same kind of value cut to an Int, so 72.5
     * becomes "72".
     */
    override fun getConcaveHeight():Float {
        moduleApiMonitor.onApiEnter(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "getConcaveHeight",
                arrayOf(
                ),
                "float")
        val res = ScreenUtils.getStatusBarHeight(
                ModuleManager.getService(ICoreInternalService::class.java)?.appContext?.applicationContext
        )
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "getConcaveHeight",
                arrayOf(
                ),
                "float")
        return res
    }

    /**
     * A new WeakReference is made on each call around the web view of ByteWebFragment.ON_SCREEN.
     * The reference itself is never null, but callers must check get(), which returns null once
     * the view is collected.
     */
    override fun getWeakRefWebView(): WeakReference<WebView>? {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "getWeakRefWebView",
            arrayOf(
            ),
            "java.lang.ref.WeakReference"
        )
        val res = WeakReference<WebView>(ByteWebFragment.ON_SCREEN.getWebView())
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "getWeakRefWebView",
            arrayOf(
            ),
            "java.lang.ref.WeakReference"
        )
        return res
    }

    /**
     * Returns SafeDomainChecker's verdict only for a bridge context of type bq. Any other object
     * is logged at debug level and gives false.
     */
    override fun isSafeIdentification(bridgeContext: Any): Boolean {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "isSafeIdentification",
            arrayOf(
                "java.lang.Object"
            ),
            "boolean"
        )
        // The smart cast from the is-check lets the context go to isSafe without an explicit cast.
        if(bridgeContext is bq){
            val result = SafeDomainChecker.INSTANCE.isSafe(bridgeContext)
            moduleApiMonitor.onApiExit(
                    "webview:impl:DEFAULT",
                    "com.bytedance.ttgame.module.webview.api.IWebViewService",
                    "com.bytedance.ttgame.module.webview.WebViewService",
                    "isSafeIdentification",
                    arrayOf(
                            "java.lang.Object"
                    ),
                    "boolean"
            )
            return result
        }
        Timber.tag(TAG).d("bridgeContext is not IBridgeContext")
        moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "isSafeIdentification",
                arrayOf(
                        "java.lang.Object"
                ),
                "boolean"
        )
        return false
    }

    /**
     * Stores the command in the CommandRegistry singleton under the given id. initBridge uses id 1
     * for getUrlCommonParams.
     */
    override fun registerCommand(id: Int, command: Command) {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "registerCommand",
            arrayOf("int", "com.bytedance.ttgame.module.webview.api.aidl.Command"),
            "void")
        // Lookups in the registry are keyed by this id. The outcome of registering an id a second
        // time is decided by CommandRegistry.
        CommandRegistry.getInstance().register(id, command)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "registerCommand",
            arrayOf("int", "com.bytedance.ttgame.module.webview.api.aidl.Command"),
            "void")
    }

    /**
     * The result reaches the caller through callback, not through a return value. onApiExit is
     * recorded as soon as dispatch returns.
     */
    override fun handleWebAsyncAction(context: Context?, id: Int, actionName: String, map: Map<String, Any?>?, callback: IWebAidlResultCallback) {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "handleWebAsyncAction",
            arrayOf(
                "android.content.Context",
                "int",
                "java.lang.String",
                "java.util.Map",
                "com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback"
            ),
            "void"
        )
        // context may be null here and is passed to the dispatcher unchecked, together with id,
        // actionName and map.
        CommandDispatcher.getInstance().dispatch(context, id, actionName, map, callback)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "handleWebAsyncAction",
            arrayOf(
                "android.content.Context",
                "int",
                "java.lang.String",
                "java.util.Map",
                "com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback"
            ),
            "void"
        )
    }

    /**
     * Returns the dispatcher's map directly, and a null result from dispatch passes through
     * unchanged.
     */
    override fun handleWebSyncAction(context: Context?, id: Int, actionName: String, map: Map<String, Any?>?): Map<Any, Any>? {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "handleWebSyncAction",
            arrayOf(
                "android.content.Context",
                "int",
                "java.lang.String",
                "java.util.Map"
            ),
            "java.util.Map"
        )
        val res = CommandDispatcher.getInstance().dispatch(context, id, actionName, map)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "handleWebSyncAction",
            arrayOf(
                "android.content.Context",
                "int",
                "java.lang.String",
                "java.util.Map"
            ),
            "java.util.Map"
        )
        return res

    }

    /**
     * The steps must stay in this order: log, validate, store callbacks, read the setting, choose
     * the activity, build the URL, add extras, start. Validation comes first so that a rejected
     * URL leaves the stored callbacks, the flag and the activity untouched.
     */
    private fun startWebActivity(context: Context, title: String?, url: String?, callback: IExitWebViewCallback?, bundle: Bundle?, errorCodeCallback: IWebViewErrorCodeCallback?, executeCustomCallback: IExecuteCustomCallback?) {
        // Both log lines hold the URL as passed in, before any parameters are added.
        Timber.tag(TAG).d("show_webview: context: $context title: $title url: $url  callback: $callback  bundle: $bundle")
        logUtil?.i("show_webview", "context: $context title: $title url: $url  callback: $callback  bundle: $bundle")
        // isValidUrl has already sent the error response, so nothing else is needed on failure.
        if (!isValidUrl(context, url, errorCodeCallback)) return

        // A null callback is stored as well, so ExitCallbackHolder receives whatever was passed,
        // including null.
        ExitCallbackHolder.INSTANCE.put(callback)
        WebViewService.executeCustomCallback = executeCustomCallback

        val cacheService = ModuleManager.getService(ICacheService::class.java)
        // Read on every launch, so a changed setting takes effect at the next launch. A missing
        // ICacheService gives false.
        is_detached_process = cacheService?.optBoolean(SETTINGS_ID, false) ?: false
        logUtil?.i("show webview", "is_detached_process: $is_detached_process")
        var intent: Intent
        // The flag chosen here stays in the companion after the launch for other code in the
        // module to read.
        if (is_detached_process) {
            intent = Intent(context, ByteWebActivity::class.java)
        } else {
            intent = Intent(context, MainByteWebActivity::class.java)
        }
        // endUrl starts as the raw URL, so an exception in addUrlCommonParams leaves the URL
        // without parameters instead of stopping the launch.
        var endUrl = url
        try {
            endUrl = addUrlCommonParams(url, context, bundle)
            // the url with common params carries the access token, so only the original url is logged
            Timber.tag("gsdk_webview").d(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The URL passed here is the untrimmed original, or that original with parameters
        // appended. The trimming in isValidUrl affects only the check.
        intent.putExtra(BYTE_URL, endUrl)
        intent.putExtra(BYTE_TITLE, title)
        // putExtras runs after the two putExtra calls, so a bundle holding a byte_url or
        // byte_title key replaces the values set just above.
        if (bundle != null) intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Sends exactly one response to callback, when one is given. The local url is a trimmed copy
     * that shadows the parameter and is used only for the checks.
     */
    private fun isValidUrl(context: Context, url: String?, callback: IWebViewErrorCodeCallback?): Boolean {
        val url = url?.trim()

        // A null URL, an empty one or one of only spaces gives -140001 with the localized null-URL
        // message.
        if (url.isNullOrBlank()) {
            callback?.onErrorResponse(
                    ErrorResponse(
                            -140001,
                            context.getString(R.string.gsdk_webview_invalid_url_null),
                            ""
                    )
            )
            return false
        }
        if (!(url.startsWith("http://") || url.startsWith("https://")) || (url.startsWith("http://") && url.substring(7).isBlank()) || (url.startsWith("https://") && url.substring(8).isBlank())) {
            callback?.onErrorResponse(
                    ErrorResponse(
                            -140002,
                            context.getString(R.string.gsdk_webview_invalid_url_format),
                            ""
                    )
            )
            return false
        }
        // Success is also reported, as code 0 with "success", so a caller with an error callback
        // always hears back.
        callback?.onErrorResponse(
                ErrorResponse(
                        0,
                        "success",
                        ""
                )
        )
        return true
    }


    /**
     * Sync command served to web pages. It builds the same keys as addUrlCommonParams, without
     * from_source. Any exception in the outer try stops the filling, keeps the entries already
     * added, and adds error_msg with the exception text.
     */
    private val getUrlCommonParams: SyncCommand = object : SyncCommand {
        override fun execute(context: Context?, map: Map<Any?, Any?>?): HashMap<Any, Any> {
            val resultMap = HashMap<Any, Any>()
            try {
                // req_id is the current time in milliseconds, so two calls in the same millisecond
                // get the same value. openudid and open_id are both taken from uniqueId.
                resultMap.put("req_id", System.currentTimeMillis().toString())
                resultMap.put("openudid", ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId  ?: "")
                resultMap.put("open_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId  ?: "")
                resultMap.put("platform", "0")
                // The !! on the core service throws when it is absent. The outer catch turns that
                // into error_msg, and only req_id, openudid, open_id and platform stay in the map.
                resultMap.put("version_name", AppInfoUtil.getAppVersionName(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext))
                resultMap.put("language", Locale.getDefault().language)
                resultMap.put("device_id", bj.g())
                resultMap.put("iid", bj.f())
                resultMap.put("device_platform", "android")
                resultMap.put("access_token", ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken)
                try {
                    // Keeps at most 10 characters. For example, "13.0.0-longbuild" becomes
                    // "13.0.0-lon", and "12" stays as it is.
                    var os_version: String? = Build.VERSION.RELEASE
                    if (os_version != null && os_version.length > 10) {
                        os_version = os_version.substring(0, 10)
                    }
                    // When RELEASE is null, the !! throws into the empty catch below. That skips
                    // every remaining field of this block, including channel and device_type,
                    // while later fields are still added.
                    resultMap.put("os_version", os_version!!)
                    // Examples: sdk_language is language and country joined by a hyphen, such as
                    // "en-US", and app_region is the country alone, such as "US".
                    resultMap["sdk_language"] = Locale.getDefault().language + "-" + Locale.getDefault().country
                    resultMap["app_region"] = Locale.getDefault().country
                    // channel_op is added only when sdkConfig is non-null, so the key is simply
                    // absent otherwise.
                    ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig?.let { resultMap["channel_op"] = it.channelOp }
                    // The channel comes first from the core service for the given context. A null
                    // context skips that lookup and gives "".
                    var channelStr = if (context != null) {
                        ModuleManager.getService(ICoreInternalService::class.java)!!.getPangoLinkChannel(context)
                    } else ""
                    // When that gives null or "", the fallback is "bsdk" if there is no sdkConfig,
                    // then channel_data if it is non-null, and otherwise channel. For example, a
                    // config with channel_data null and channel "x" yields "x".
                    if (TextUtils.isEmpty(channelStr))
                    {
                        if(ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig == null){
                            channelStr = "bsdk"
                        }else if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data == null)
                            channelStr = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel
                        else
                            channelStr = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data
                    }
                    resultMap["channel"] = channelStr

                    resultMap["device_type"] = Build.MODEL


                } catch (ignore: Exception) {

                }

                // The flavor check decides which version field is reported: globalSdkVersion for
                // the i18n flavor and sdkVersion otherwise.
                if (isI18nFlavor()) {
                    resultMap["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
                } else {
                    resultMap["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion

                }

                try {
                    // The class is looked up by name at run time. When it cannot be loaded, or
                    // either method is missing, the exception is only logged and the user fields
                    // are left out.
                    val BsdkUserInfoContext = Class.forName("com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
                    if (BsdkUserInfoContext != null && BsdkUserInfoContext.isInstance(bsdkUserInfo)){
                        val getUserType = BsdkUserInfoContext.getMethod("getUserType")
                        val getUserId = BsdkUserInfoContext.getMethod("getUserId")

                        // toString on the invoked result turns a null return into the text "null"
                        // rather than leaving the key out.
                        resultMap.put("userid_b", getUserId?.invoke(bsdkUserInfo).toString())
                        resultMap.put("user_type", getUserType?.invoke(bsdkUserInfo).toString())
                        // Logs the user type and user id separated by a tab, at debug level.
                        logUtil?.d("BsdkUserInfoContext", "${resultMap["user_type"]}\t${resultMap["userid_b"]}")
                    }
                } catch (e: Exception) {
                    logUtil?.e("", e.toString())
                }
                // Unlike channel_op above, sdkConfig is dereferenced here without a null check. A
                // null config reaches the outer catch, which adds error_msg and leaves out every
                // later field.
                resultMap.put("aid", ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.appId)
                resultMap.put("os", "android")
                // Measured with the caller's context, which may be null. The Float height is cut
                // to an Int before it becomes a string.
                resultMap.put("status_bar_height", ScreenUtils.getStatusBarHeight(context).toInt().toString())
                resultMap.put("is_concave_screen", ScreenUtils.isConcaveScreen(context).toString())
                // Storage figures are included unless the cached flag is explicitly false, because
                // the default is true.
                if (ModuleManager.getService(ICacheService::class.java)!!.optBoolean("gsdk_webview_space_parameters",true)){
                    resultMap.put("total_space", CommonParamsUtils.INSTANCE.getTotalSpace())
                    resultMap.put("free_space", CommonParamsUtils.INSTANCE.getFreeSpace())
                }

                // Carrier, network type, root state, battery and system language are the last
                // fields. An exception in any of them leaves out the ones after it.
                resultMap["carrier"] = DeviceInfo.getCarrier(context)
                resultMap["net"] = DeviceInfo.getNetworkType(context)
                resultMap["break_jail"] = DeviceInfo.isRooted().toString()
                resultMap["battery"] = DeviceInfo.getBattery(context).toString()
                resultMap["os_language"] = DeviceInfo.getSystemLanguage()


            } catch (e: Exception) {
                // The caller receives a partial map with this entry rather than an exception.
                resultMap["error_msg"] = e.toString()
            }
            return resultMap

        }

        // Name under which this command identifies itself. The registry key is the id 1 passed in
        // initBridge.
        override fun name(): String {
            return "getUrlCommonParams"
        }
    }

    /**
     * Returns the URL unchanged unless BridgeService.isSafeDomain accepts it. It returns the
     * original URL on any exception. Unlike the sync command, a failure yields no partial result
     * and no error_msg, only the untouched input.
     */
    fun addUrlCommonParams(url: String?, context: Context?, bundle: Bundle?): String? {
        return if (BridgeService.isSafeDomain(url)) {
            try {
                val resultMap = HashMap<String, Any>()
                // The only key here that the sync command does not produce. It comes from the
                // caller's bundle so the page can see where it was opened from.
                resultMap[BYTE_FROM_SOURCE] = bundle?.getString(BYTE_FROM_SOURCE) ?: ""
                resultMap["req_id"] = System.currentTimeMillis().toString()
                // The !! calls throw when a service is absent. The catch at the end then returns
                // the original URL.
                resultMap["openudid"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId ?: ""
                resultMap["open_id"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId  ?: ""
                resultMap["platform"] = "0"
                resultMap["version_name"] = AppInfoUtil.getAppVersionName(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext)
                resultMap["language"] = Locale.getDefault().language
                resultMap["device_id"] = bj.g()
                resultMap["iid"] = bj.f()
                resultMap["device_platform"] = "android"
                resultMap["access_token"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken
                try {
                    // Same 10-character cut as in the sync command, so "13.0.0-longbuild" becomes
                    // "13.0.0-lon". A null RELEASE again skips the rest of this block.
                    var os_version: String? = Build.VERSION.RELEASE
                    if (os_version != null && os_version.length > 10) {
                        os_version = os_version.substring(0, 10)
                    }
                    resultMap["os_version"] = os_version!!
                    resultMap["sdk_language"] = Locale.getDefault().language + "-" + Locale.getDefault().country
                    resultMap["app_region"] = Locale.getDefault().country
                    ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig?.let { resultMap["channel_op"] = it.channelOp }
                    // Same channel fallback as in the sync command: the context lookup first, then
                    // "bsdk", channel_data or channel, taken from sdkConfig.
                    var channelStr = if (context != null) {
                        ModuleManager.getService(ICoreInternalService::class.java)!!.getPangoLinkChannel(context)
                    } else ""
                    if (TextUtils.isEmpty(channelStr))
                    {
                        if(ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig == null){
                            channelStr = "bsdk"
                        }else if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data == null)
                            channelStr = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel
                        else
                            channelStr = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data
                    }
                    resultMap["channel"] = channelStr

                    resultMap["device_type"] = Build.MODEL


                } catch (ignore: Exception) {

                }

                if (isI18nFlavor()) {
                    resultMap["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
                } else {
                    resultMap["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion

                }
                try {
                    // A failed lookup or a missing method is only logged. The URL is still built,
                    // just without userid_b and user_type.
                    val BsdkUserInfoContext = Class.forName("com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
                    if (BsdkUserInfoContext != null && BsdkUserInfoContext.isInstance(bsdkUserInfo)){
                        val getUserType = BsdkUserInfoContext.getMethod("getUserType")
                        val getUserId = BsdkUserInfoContext.getMethod("getUserId")

                        resultMap.put("userid_b", getUserId?.invoke(bsdkUserInfo).toString())
                        resultMap.put("user_type", getUserType?.invoke(bsdkUserInfo).toString())
                        logUtil?.d("BsdkUserInfoContext", "${resultMap["user_type"]}\t${resultMap["userid_b"]}")
                    }
                } catch (e: Exception) {
                    logUtil?.e("", e.toString())
                }
                // A null sdkConfig throws here and sends the method to its catch, which returns
                // the URL without any parameters.
                resultMap["aid"] = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.appId
                resultMap["os"] = "android"
                resultMap["status_bar_height"] = ScreenUtils.getStatusBarHeight(context).toInt().toString()
                resultMap["is_concave_screen"] = ScreenUtils.isConcaveScreen(context).toString()
                // The same cached flag as in the sync command controls total_space and free_space,
                // and it again defaults to true.
                if (ModuleManager.getService(ICacheService::class.java)!!.optBoolean("gsdk_webview_space_parameters",true)){
                    resultMap["total_space"] = CommonParamsUtils.INSTANCE.getTotalSpace()
                    resultMap["free_space"] = CommonParamsUtils.INSTANCE.getFreeSpace()
                }

                resultMap["carrier"] = DeviceInfo.getCarrier(context)
                resultMap["net"] = DeviceInfo.getNetworkType(context)
                resultMap["break_jail"] = DeviceInfo.isRooted().toString()
                resultMap["battery"] = DeviceInfo.getBattery(context).toString()
                resultMap["os_language"] = DeviceInfo.getSystemLanguage()

                var orgUrl = StringBuilder(url ?: "")
                if (orgUrl.toString().indexOf('?') < 0) {
                    orgUrl = orgUrl.append("?")
                } else {
                    orgUrl = orgUrl.append("&")
                }

                // parsed from the url as passed in, before the separator is appended
                val uri = Uri.parse(url ?: "")
                // The pairs are collected in HashMap iteration order, not insertion order, so the
                // order of parameters in the URL is not fixed.
                val paramPairs = ArrayList<Pair<String, String>>()
                for ((key, value) in resultMap.entries) {
                    paramPairs.add(Pair(key, value.toString()))
                    // For each key the builder returned by removeParameter replaces orgUrl, so
                    // every map key is passed through it once before anything is appended.
                    orgUrl = CommonParamsUtils.INSTANCE.removeParameter(uri, orgUrl, key)
                }
                // The result of w.a for all collected pairs with the charset name "UTF-8" is
                // appended right after the separator added above.
                orgUrl.append(w.a(paramPairs, "UTF-8"))
                // the final url carries the access token, so only the original url is logged
                logUtil?.i("addCommonParams", url.toString())
                // This string becomes the value of the whole if-branch and is returned to
                // startWebActivity as endUrl.
                orgUrl.toString()
            } catch (e: Exception) {
                // Logs the exception message and cause, then falls back to the URL exactly as
                // given, including null.
                logUtil?.e("addCommonParams", "${e.message} ${e.cause}", e)
                url
            }
        } else url
    }

}

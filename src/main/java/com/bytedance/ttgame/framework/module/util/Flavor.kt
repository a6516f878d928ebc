package com.bytedance.ttgame.framework.module.util

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService

/**
 * Whether the game runs the SDK's international flavor, as its SDK config says.
 */
fun isI18nFlavor(): Boolean = ModuleManager.getService(ICoreInternalService::class.java)?.sdkConfig?.i18n ?: false

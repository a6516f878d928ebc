package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import g.optional.upgrade.UpgradeHelper
import g.optional.upgrade.UpgradeLogger

class UpgradeService : BaseUpgradeService() {
  companion object {
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
  }

  override fun startUpgrade(
    ctx: Activity,
    data: UpgradeCheckResponse.Data,
    customDialogUI: ICustomDialogUI?
  ) {
    // Any exception from logging, parsing or launching is caught and logged with false. One
    // example is ActivityNotFoundException when the Play Store app is not installed.
    try {
      UpgradeHelper.logEvent()
      // The true entry is written before the store is opened, so a later failure also adds a false
      // entry.
      UpgradeLogger.log(true)

      // Opens this app's page in the Google Play Store
      val uri = Uri.parse(GOOGLE_APP_DETAIL_PREFIX + ctx.packageName)
      val intent = Intent(Intent.ACTION_VIEW).apply {
        this.data = uri
        // Restricting the intent to the Play Store package stops other apps or a browser from
        // handling the details URL.
        setPackage(GOOGLE_PLAY_PACKAGE)
      }
      ctx.startActivity(intent)
    } catch (e: Exception) {
      UpgradeLogger.log(false, e.toString())
    }
  }

  override fun changeLanguage(ctx: Activity) {
    // The cast is to a nullable type, so when no service is registered the locale change is
    // skipped.
    val service =
      ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService?
    service?.changeContextLocale(ctx)
  }
}

/*
 * Receives share parameters as intent extras and hands them to ShareModule.doShare with itself as
 * the host activity. It forwards activity results and permission results to the share service
 * component looked up through ComponentsHelper. It closes itself after permission results arrive,
 * or when it comes back to the foreground after having been paused.
 */
package com.bytedance.ttgame.gbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.gbridge.optional.ShareModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.module.share.api.IShareService;

public class ShareTransferActivity extends Activity {

    /**
     * Set in onPause and read in onResume to tell a first resume from a return after the share
     * flow took the foreground.
     */
    private boolean paused;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Finishes at once without a launching intent, because doShare calls getIntent again and
        // reads extras from it without a null check.
        if (intent == null) {
            finish();
            return;
        }
        doShare();
    }

    private void doShare() {

        Intent intent = getIntent();
        final String panelId = intent.getStringExtra("panelId");
        // Missing extras fall back to defaults: userPanel is false, contentType and shareSource
        // are 0, and every string extra is null.
        final boolean userPanel = intent.getBooleanExtra("userPanel", false);

        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");

        String imagePath = intent.getStringExtra("imagePath");
        String thumbImagePath = intent.getStringExtra("thumbImagePath");
        String imageUrl = intent.getStringExtra("imageUrl");
        String webPageUrl = intent.getStringExtra("webPageUrl");

        String videoUrl = intent.getStringExtra("videoUrl");
        String videoPath = intent.getStringExtra("videoPath");

        int contentType = intent.getIntExtra("contentType", 0);
        int shareSource = intent.getIntExtra("shareSource", 0);
        String aweUniqueId = intent.getStringExtra("aweUniqueId");
        String aweHashtag = intent.getStringExtra("aweHashtag");
        String aweExtraJson = intent.getStringExtra("aweExtraJson");

        String tunnel = intent.getStringExtra("tunnel");
        // The tunnel string is passed first, followed by this activity and every extra read above
        // in a fixed order, so any change to ShareModule.doShare's parameters must keep this
        // order.
        ShareModule.doShare(tunnel, this, userPanel, panelId, title, desc,
                imagePath, thumbImagePath, imageUrl,
                webPageUrl, videoUrl, videoPath,
                contentType, shareSource, aweUniqueId, aweHashtag, aweExtraJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share service is looked up by its interface name as a string and cast, and the
        // result is handed to it unchanged.
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService");
        shareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService");
        shareService.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // After the share service has handled the permission result, the activity closes; the
        // isFinishing check keeps finish from being called a second time.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate sees paused as false, so the activity stays open; only
        // a resume that follows a pause closes it.
        if (paused && !isFinishing()) {
            finish();
        }
    }
}

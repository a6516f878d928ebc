/*
 * Stand-in for the share module, which wraps the channel apps' share SDKs (WeChat, QQ, Facebook,
 * the short-video app and others): here a share checks the content its kind needs and hands
 * Android an ACTION_SEND intent for it; the panel picks the model's channel, or the system share.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.io.File;

/**
 * Shares end in answer, which passes a TTShareResult to the model's event callback only when one
 * is set. A share picks one content kind from the model's only-image, only-link and only-video
 * flags, checked in that order, and otherwise sends text, preferring the text over the title. It
 * reports the kind's missing-part code before any intent is sent, and counts an intent that
 * Android starts as a success. The panel reports the click, shares, then dismisses. The
 * behind-share only checks that the video file exists and sends nothing.
 */
public class ShareService implements IShareService {

    static final int SUCCESS = 10000;
    static final int NO_TITLE = 10041;
    static final int NO_IMAGE = 10051;
    static final int NO_LINK = 10022;
    static final int NO_VIDEO = 10061;
    static final int VIDEO_FILE_NULL = 10063;
    static final int NO_APP_FOR_SHARE = 10002;
    static final int REQUEST_SHARE = 0x5a;
    static final String SHORT_VIDEO_PACKAGE = "com.ss.android.ugc.aweme";

    @Override
    public void share(Activity activity, TTShareModel model) {
        share(activity, model, model.getShareType());
    }

    private void share(Activity activity, TTShareModel model, TTShareItemType channel) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        int missing = 0;
        if (model.isOnlyShareImage()) {
            missing = TextUtils.isEmpty(model.getImageUrl()) ? NO_IMAGE : 0;
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(String.valueOf(model.getImageUrl())));
        } else if (model.isOnlyShareH5()) {
            missing = TextUtils.isEmpty(model.getLinkUrl()) ? NO_LINK : 0;
            send.putExtra(Intent.EXTRA_TEXT, model.getLinkUrl());
        } else if (model.isOnlyShareVideo()) {
            missing = TextUtils.isEmpty(model.getVideoUrl()) ? NO_VIDEO : 0;
            StringBuilder tags = new StringBuilder();
            for (String tag : model.getHashTag()) {
                tags.append(tags.length() == 0 ? "#" : " #").append(tag);
            }
            send.setType("video/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(String.valueOf(model.getVideoUrl())))
                    .putExtra(Intent.EXTRA_TEXT, tags.toString());
        } else {
            missing = TextUtils.isEmpty(model.getTitle()) && TextUtils.isEmpty(model.getText()) ? NO_TITLE : 0;
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(model.getText()) ? model.getTitle() : model.getText());
        }
        if (missing != 0) {
            answer(model, missing, "share content is missing a part", channel);
            return;
        }
        send.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        try {
            activity.startActivityForResult(send, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            answer(model, NO_APP_FOR_SHARE, "no app takes the share", channel);
            return;
        }
        answer(model, SUCCESS, "", channel);
    }

    private static void answer(TTShareModel model, int code, String message, TTShareItemType channel) {
        if (model.getEventCallBack() != null) {
            model.getEventCallBack().onShareResultEvent(new TTShareResult(code, message, channel));
        }
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent content) {
        TTShareModel model = content.getShareContent();
        TTShareItemType channel = model.getShareType() != null ? model.getShareType() : TTShareItemType.SYSTEM;
        OnTTPanelActionCallback callback = content.getPanelActionCallback();
        callback.onPanelClick(() -> channel);
        share(activity, model, channel);
        callback.onPanelDismiss(true);
    }

    @Override
    public boolean shareBehindEnable() {
        Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
        try {
            context.getPackageManager().getPackageInfo(SHORT_VIDEO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel model, boolean withAnchor) {
        String video = model.getVideoUrl();
        if (TextUtils.isEmpty(video)) {
            answer(model, NO_VIDEO, "no video", TTShareItemType.DOUYIN);
        } else if (!new File(video).isFile()) {
            answer(model, VIDEO_FILE_NULL, "no video file at " + video, TTShareItemType.DOUYIN);
        } else {
            answer(model, SUCCESS, "", TTShareItemType.DOUYIN);
        }
    }

    /**
     * A share is answered once Android has taken its intent; ACTION_SEND hands nothing back, so no
     * share waits on these.
     */
    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}

package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * Shares content to a channel app, directly or through the share panel. Results go to the
 * model's event callback; 10000 is success.
 */
public interface IShareService {

    void share(Activity activity, TTShareModel model);

    void showPanel(Activity activity, TTPanelContent content);

    /** Whether a video can be shared in the background to the short-video app. */
    boolean shareBehindEnable();

    void shareContentBehind(Activity activity, TTShareModel model, boolean withAnchor);

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

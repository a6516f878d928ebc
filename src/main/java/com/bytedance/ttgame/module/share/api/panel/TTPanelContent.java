/*
 * Bundles the activity, share model, panel action callback and panel id. The constructor is
 * package-private, so code outside this package builds it through TTPanelContentBuilder; only the
 * share model and callback have getters here.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/** What the share panel shows and shares. */
public class TTPanelContent {
    private final Activity activity;
    private final TTShareModel shareContent;
    private final OnTTPanelActionCallback panelActionCallback;
    private final String panelId;

    TTPanelContent(Activity activity, TTShareModel shareContent, OnTTPanelActionCallback panelActionCallback, String panelId) {
        this.activity = activity;
        this.shareContent = shareContent;
        this.panelActionCallback = panelActionCallback;
        this.panelId = panelId;
    }

    public TTShareModel getShareContent() {
        return shareContent;
    }

    public OnTTPanelActionCallback getPanelActionCallback() {
        return panelActionCallback;
    }
}

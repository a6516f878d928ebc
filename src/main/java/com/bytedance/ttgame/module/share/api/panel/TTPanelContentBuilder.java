/*
 * Collects the activity, share model, panel callback and panel id in any order, then makes a
 * TTPanelContent from them.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContentBuilder {
    private final Activity activity;
    private TTShareModel shareContent;
    /**
     * Defaults to the empty callback, so content built without one still has a non-null callback,
     * unless withPanelActionCallback is given null.
     */
    private OnTTPanelActionCallback panelActionCallback = new OnTTPanelActionCallback.EmptyPanelActionCallback();
    private String panelId;

    public TTPanelContentBuilder(Activity activity) {
        this.activity = activity;
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public TTPanelContentBuilder withPanelActionCallback(OnTTPanelActionCallback panelActionCallback) {
        this.panelActionCallback = panelActionCallback;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        this.panelId = panelId;
        return this;
    }

    /**
     * Each call makes a new TTPanelContent from the current values; the share model and id stay
     * null if never set.
     */
    public TTPanelContent build() {
        return new TTPanelContent(activity, shareContent, panelActionCallback, panelId);
    }
}

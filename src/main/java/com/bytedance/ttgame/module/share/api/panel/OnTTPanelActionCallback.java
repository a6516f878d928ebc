package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/** What happens on the share panel. */
public interface OnTTPanelActionCallback {

    void onPanelClick(ITTPanelItem shareItem);

    /** showPanel is false when the panel was never shown. */
    void onPanelDismiss(boolean showPanel);

    void onPanelDismissByShareCanel(TTShareResult result);

    class EmptyPanelActionCallback implements OnTTPanelActionCallback {
        @Override
        public void onPanelClick(ITTPanelItem shareItem) {
        }

        @Override
        public void onPanelDismiss(boolean showPanel) {
        }

        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {
        }
    }
}

/*
 * Receives a share's result; the nested empty class ignores every result, for callers that need no
 * answer.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/** Where a share's result goes. */
public interface TTShareEventCallback {

    void onShareResultEvent(TTShareResult result);

    class EmptyShareEventCallBack implements TTShareEventCallback {
        @Override
        public void onShareResultEvent(TTShareResult result) {
        }
    }
}

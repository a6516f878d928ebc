/*
 * A share result built from code, message and channel; the fields stay public and can be changed
 * after construction.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** A share's result: errorCode 10000 is success. */
public class TTShareResult {
    public int errorCode;
    public String errorMsg;
    public TTShareItemType shareType;

    public TTShareResult(int errorCode, String errorMsg, TTShareItemType shareType) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.shareType = shareType;
    }
}

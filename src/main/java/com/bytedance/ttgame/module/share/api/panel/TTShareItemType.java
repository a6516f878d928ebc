/*
 * Lists the share channels; as a TTPanelItemType, each channel can also serve as a panel item's
 * type.
 */
package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;

/** The channels content can be shared to. */
public enum TTShareItemType implements TTPanelItemType {
    QQ, QZONE, WEIBO, WX, WX_TIMELINE, DOUYIN, FACEBOOK, MESSENGER, INSTAGRAM, WHATSAPP, LINE, KAKAO,
    TIKTOK, TWITTER, SNAPCHAT, DOUYIN_IM, VK, IMAGE_SHARE, SYSTEM
}

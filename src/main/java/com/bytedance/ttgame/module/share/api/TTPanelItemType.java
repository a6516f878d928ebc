package com.bytedance.ttgame.module.share.api;

/** The type of an item in the share panel. */
public interface TTPanelItemType {
}

package com.bytedance.ttgame.module.push.api;

/** A receiver of the push service's notifications. */
public interface IPushCallback {
}

package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of the SDK's screens: the layout of getRootResId, when not 0, is the screen's content.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getRootResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRootResId() != 0) {
            setContentView(getRootResId());
        }
    }
}

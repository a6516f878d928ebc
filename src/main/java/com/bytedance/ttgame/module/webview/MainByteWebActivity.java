/*
 * Sets the title and orientation from the intent extras, then shows the page fragment with those
 * same extras as its arguments.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The web screen in the game's process: titled by "byte_title", in the "orientation" that the
 * intent may carry, showing ByteWebFragment.
 */
public class MainByteWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("byte_title");
        if (title != null) {
            setTitle(title);
        }
        // The default is unspecified, so an intent without the extra leaves the orientation as it
        // is.
        int orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }
        // Only on a first creation: after re-creation the fragment manager restores the retained
        // fragment, and adding another would stack a second page.
        if (savedInstanceState == null) {
            ByteWebFragment fragment = new ByteWebFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}

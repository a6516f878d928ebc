package com.bytedance.ttgame.gbridge.common;

import android.app.Activity;
import android.app.Application;

/**
 * Handed in by the game: the activity on screen and the application.
 */
public interface IApplicationProvider {

    Activity getCurrentActivity();

    Application getApplication();
}

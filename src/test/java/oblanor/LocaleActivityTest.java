/*
 * Tests LocaleActivity under Robolectric, with the SDK config installed through a new BridgeHost
 * before each activity is built. It checks that the requested orientation follows the configured
 * screenOrientation and that the screen's locale follows the configured language. It also checks
 * the loading dialog's lifecycle through dismiss, a second show and activity destroy.
 */
package oblanor;

import android.content.pm.ActivityInfo;

import com.bytedance.ttgame.gbridge.BridgeHost;
import com.bytedance.ttgame.rocketapi.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocaleActivityTest {

    /**
     * The config is changed and handed to a new BridgeHost before the activity is built, because
     * the activity reads it during setup; building first would pick up the previous test's
     * settings.
     */
    private static ActivityController<LocaleActivity> start(String screenOrientation, String language) {
        SdkConfig config = BridgeHost.config();
        config.screenOrientation = screenOrientation;
        config.language = language;
        new BridgeHost(config);
        return Robolectric.buildActivity(LocaleActivity.class).setup();
    }

    @Test
    public void orientationFollowsTheConfig() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, start("sensorPortrait", null).get().getRequestedOrientation());
        // With no configured orientation, sensor landscape is expected as the fallback.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start(null, null).get().getRequestedOrientation());
    }

    @Test
    public void theScreenSpeaksTheConfigsLanguage() {
        assertEquals("fr", start(null, "fr").get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void dismissHidesAndTheNextShowBuildsANewDialog() {
        LocaleActivity activity = start(null, null).get();
        activity.showLoading();
        LoadingDialog first = activity.getLoadingDialog();
        // Dismissing both hides the dialog and drops the activity's reference to it, so the next
        // showLoading must create a new dialog instead of reshowing the old one.
        activity.dismissLoadingDialog();
        assertFalse(first.isShowing());
        assertNull(activity.getLoadingDialog());
        activity.showLoading();
        assertNotSame(first, activity.getLoadingDialog());
        assertTrue(activity.getLoadingDialog().isShowing());
    }

    @Test
    public void destroyCancelsAShowingDialog() {
        ActivityController<LocaleActivity> screen = start(null, null);
        screen.get().showLoading();
        LoadingDialog dialog = screen.get().getLoadingDialog();
        // Destroying a screen whose dialog is showing must close it and clear the reference; the
        // dialog kept before destroy is what proves it is no longer showing.
        screen.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertNull(screen.get().getLoadingDialog());
    }
}

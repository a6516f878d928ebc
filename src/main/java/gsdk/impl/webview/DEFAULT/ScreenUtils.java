package gsdk.impl.webview.DEFAULT;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * The screen's notch (display cutout) and status bar.
 */
public class ScreenUtils {

    /** 1 when the display has a cutout, else 0. */
    public static int isConcaveScreen(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displays == null ? null : displays.getDisplay(Display.DEFAULT_DISPLAY);
        return display != null && display.getCutout() != null ? 1 : 0;
    }

    /** The status bar height in pixels. */
    public static float getStatusBarHeight(Context context) {
        if (context == null) {
            return 0f;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0f;
    }
}

package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;

/**
 * Hands the exit callback of the web screen being opened to that screen, which runs it once when
 * it closes.
 */
public class ao {

    public static final ao a = new ao();
    private IExitWebViewCallback pending;

    /** The callback of the screen about to open; null for a screen without one. */
    public synchronized void a(IExitWebViewCallback callback) {
        pending = callback;
    }

    /** Taken by the screen as it opens. */
    public synchronized IExitWebViewCallback a() {
        IExitWebViewCallback callback = pending;
        pending = null;
        return callback;
    }
}

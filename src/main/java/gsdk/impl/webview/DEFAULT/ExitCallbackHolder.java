package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;

/**
 * Hands the exit callback of the web screen being opened to that screen, which runs it once when
 * it closes.
 */
public class ExitCallbackHolder {

    public static final ExitCallbackHolder INSTANCE = new ExitCallbackHolder();
    private IExitWebViewCallback pending;

    /** The callback of the screen about to open; null for a screen without one. */
    public synchronized void put(IExitWebViewCallback callback) {
        pending = callback;
    }

    /** Taken by the screen as it opens. */
    public synchronized IExitWebViewCallback take() {
        IExitWebViewCallback callback = pending;
        pending = null;
        return callback;
    }
}

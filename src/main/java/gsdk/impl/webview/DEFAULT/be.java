package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.ErrorResponse;

public class be {

    public static ErrorResponse a(int code, String message, String extra) {
        return new ErrorResponse(code, message, extra);
    }
}

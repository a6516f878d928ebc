/*
 * An error result with a code, message and extra string that cannot change; only code and message
 * have getters.
 */
package com.bytedance.ttgame.module.webview.api;

public class ErrorResponse {
    private final int code;
    private final String message;
    private final String extra;

    public ErrorResponse(int code, String message, String extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

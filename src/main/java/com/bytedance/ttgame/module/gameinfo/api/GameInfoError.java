package com.bytedance.ttgame.module.gameinfo.api;

/**
 * A game info answer's status; code 0 is success, and a server may leave the code out.
 */
public class GameInfoError {
    private final Integer code;
    private final String message;

    public GameInfoError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

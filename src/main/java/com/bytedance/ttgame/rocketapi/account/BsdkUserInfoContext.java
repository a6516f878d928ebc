package com.bytedance.ttgame.rocketapi.account;

/** The signed-in user, as the web view's parameters name it. */
public class BsdkUserInfoContext {
    private final String userId;
    private final int userType;

    public BsdkUserInfoContext(String userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }
}

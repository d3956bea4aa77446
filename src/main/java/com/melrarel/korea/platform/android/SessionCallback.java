package com.melrarel.korea.platform.android;

/**
 * Receives login outcomes from MelrarelSDK; it is passed to initialize, which rejects null.
 */
public interface SessionCallback {
    /**
     * 登录成功
     */
    void onSessionSuccess(String authType, String fid);

    /**
     * 登录失败
     *
     * @param error     错误码
     * @param errorCode 登录失败信息
     */
    void onFailure(int error, String errorCode);

    /**
     * 取消登录
     */
    void onSessionCancel();

    /**
     * 登出
     */
    void onSessionLogout();

    /**
     * 账号切换
     */
    void onSessionSwitch(String authType, String fid);
}

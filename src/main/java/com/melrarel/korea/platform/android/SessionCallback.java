package com.melrarel.korea.platform.android;

/**
 * Receives login outcomes from MelrarelSDK; it is passed to initialize, which rejects null.
 */
public interface SessionCallback {
    /**
     * 登录成功
     */
    void onSessionSuccess(String token, String fid);

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param errorMsg  登录失败信息
     */
    void onFailure(int errorCode, String errorMsg);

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
    void onSessionSwitch(String token, String fid);
}

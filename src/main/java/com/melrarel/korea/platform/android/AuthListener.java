/*
 * Callback interface through which account authorization reports success, failure, cancellation,
 * logout and account switches.
 */
package com.melrarel.korea.platform.android;

/**
 * 账号授权回调
 */
public interface AuthListener {
    void onFailure(int errorCode, String errorCodeMsg, String errorMsg);

    void onSwitchAccount(String token, String fid);

    void onLogout();

    void onSuccess(String token, String fid);

    void onCancel();
}

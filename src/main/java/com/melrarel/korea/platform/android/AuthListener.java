package com.melrarel.korea.platform.android;

/**
 * 账号授权回调
 */
public interface AuthListener {
    void onFailure(int errorCode, String msg, String switchAccountToken);

    void onSwitchAccount(String key, String data);

    void onLogout();

    void onSuccess(String nextKey, String nextData);

    void onCancel();
}

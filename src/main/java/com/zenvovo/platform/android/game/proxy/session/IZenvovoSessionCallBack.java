/*
 * Login lifecycle events for the game; success and account switch deliver a ZenvovoSession,
 * failure a message, cancel and logout nothing.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
    void onLoginCancel();

    void onLoginFailed(String msg);

    void onLoginSuccess(ZenvovoSession session);

    void onLogout();

    void onSwitchAccount(ZenvovoSession session);
}

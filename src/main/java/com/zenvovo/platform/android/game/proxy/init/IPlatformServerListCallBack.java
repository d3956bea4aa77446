/*
 * Receives GetServerList's raw response text, or its error text on failure.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
    void onFailure(String result);

    void onSuccess(String result);
}

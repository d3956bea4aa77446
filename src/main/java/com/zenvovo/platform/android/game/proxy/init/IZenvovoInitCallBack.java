/*
 * Told by Init whether init failed and why, or that init succeeded.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
    void onInitFailure(String msg);

    void onInitSuccess();
}

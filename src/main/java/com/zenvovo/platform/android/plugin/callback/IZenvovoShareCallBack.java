/*
 * Share outcome: cancel carries nothing, failure a message, success a ParamsContainer of results.
 */
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public interface IZenvovoShareCallBack {
    void onCancel();

    void onFailed(String msg);

    void onSuccess(ParamsContainer result);
}

/*
 * Outcome of a payment: cancel and fail carry a result text; success and page close carry the game
 * order, SDK order and extras.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
    void onCancel(String result);

    void onFail(String result);

    void onSuccess(String cpOrder, String sdkOrder, String extrasParams);

    void onClosePayPage(String cpOrder, String sdkOrder, String extrasParams);
}

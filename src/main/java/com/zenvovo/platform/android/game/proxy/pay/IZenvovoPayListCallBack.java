/*
 * Two-way outcome callback whose failure and success each carry one result string.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayListCallBack {
    void onFail(String result);

    void onSuccess(String result);
}

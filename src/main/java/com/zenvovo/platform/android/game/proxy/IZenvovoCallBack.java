package com.zenvovo.platform.android.game.proxy;

/**
 * Result of an asynchronous channel call.
 */
public interface IZenvovoCallBack<T> {
    void onSuccess(T result);

    void onError(ZenvovoException e);
}

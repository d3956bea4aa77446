/*
 * Checked exception that carries only a message, passed to IZenvovoCallBack.onError.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {

    public ZenvovoException(String message) {
        super(message);
    }
}

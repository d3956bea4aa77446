/*
 * Reports either success or a failure with its code and message.
 */
package com.melrarel.korea.platform.android;

public interface CallBack {
    void initSuccess();

    void initFail(String errorCode, String errorMsg);
}

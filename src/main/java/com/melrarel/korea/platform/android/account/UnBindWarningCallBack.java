/*
 * Declares a confirm action and a cancel action, neither taking arguments.
 */
package com.melrarel.korea.platform.android.account;

public interface UnBindWarningCallBack {
    void confirm();
    void cancel();
}

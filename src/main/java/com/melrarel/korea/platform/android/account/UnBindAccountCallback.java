/*
 * Declares success and failure callbacks for unbinding, each taking one string.
 */
package com.melrarel.korea.platform.android.account;

public interface UnBindAccountCallback {
    void onUnBindSuccess(String msg);

    void onUnBindFailure(String errorMsg);
}

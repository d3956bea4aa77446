/*
 * Receives the result of a server account-bind request, as a message or an error.
 */
package com.melrarel.korea.platform.android.account;

public interface BindAccountCallback {
    void onBindSuccess(String msg);

    void onBindFailure(String errorMsg);

}

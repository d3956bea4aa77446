/*
 * Reports how a bind, invite or friend-list request ended: success text, error text or cancel
 * text.
 */
package com.melrarel.korea.platform.android.account;

public interface IZenvovoBindCallBack {
    void onSuccess(String json);

    void onFailed(String error);

    void onCancel(String cancelJson);
}

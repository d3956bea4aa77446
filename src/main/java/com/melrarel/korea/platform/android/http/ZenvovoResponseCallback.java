/*
 * Receives a response body as text, or a failed request's error text.
 */
package com.melrarel.korea.platform.android.http;

public interface ZenvovoResponseCallback {
    void onResponse(String response);

    void onErrorResponse(String error);
}

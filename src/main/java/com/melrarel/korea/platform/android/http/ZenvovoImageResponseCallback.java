/*
 * Receives the decoded Bitmap of a request, or its error text.
 */
package com.melrarel.korea.platform.android.http;

import android.graphics.Bitmap;

public interface ZenvovoImageResponseCallback {
    void onResponse(Bitmap bitmap);

    void onErrorResponse(String error);
}

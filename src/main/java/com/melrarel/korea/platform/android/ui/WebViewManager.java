package com.melrarel.korea.platform.android.ui;

import android.content.Context;

import com.lanberix.joycell.sdk.ui.HWWebViewCallback;

/**
 * A web page window; Factory.create gives one that loads the given URL when shown.
 */
public interface WebViewManager {

    void setOnWebViewCallBack(HWWebViewCallback hwWebViewCallback);

    void show();

    void dismiss();

    class Factory {
        public static WebViewManager create(Context context, String url) {
            return new WebViewManagerImpl(context, url);
        }
    }
}

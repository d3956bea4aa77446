package com.melrarel.korea.platform.android.ui;

import android.content.Context;

/**
 * The WebViewManager made by WebViewManager.Factory: a web view dialog that loads its URL.
 */
public class WebViewManagerImpl extends DefaultWebViewDialog implements WebViewManager {

    public WebViewManagerImpl(Context context, String url) {
        super(context, url);
    }
}

/*
 * Web-view dialog whose loadUrl loads the one URL fixed at construction into the base class's
 * WebView; the callback setter only forwards to the base class.
 */
package com.melrarel.korea.platform.android.ui;

import android.content.Context;

import com.lanberix.joycell.sdk.ui.HWWebViewCallback;

public class DefaultWebViewDialog extends
		AbstractWebViewDialog {
	private String url;

	public DefaultWebViewDialog(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	public void loadUrl() {
		getWebView().loadUrl(url);
	}
	
	@Override
	public void setOnWebViewCallBack(HWWebViewCallback hwWebViewCallback) {
		super.setOnWebViewCallBack(hwWebViewCallback);
	}
	
}

package com.melrarel.korea.platform.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanberix.joycell.sdk.ui.HWWebViewCallback;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.net.Urls;

/**
 * A full-window web page with a header (hidden until showHeaderView). Subclasses load their page
 * in loadUrl, which runs each time the dialog is shown. A link of the form
 * zenvovo://&lt;action&gt;?&lt;arg&gt; is not loaded: it goes to the HWWebViewCallback as (action, arg).
 */
public abstract class AbstractWebViewDialog extends AbstractDialog {

    private HeaderView mHeaderView;
    private WebView mWebView;
    private HWWebViewCallback mWebViewCallback;

    public AbstractWebViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.layout(getContext(), "dialog_webview"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHeaderView = new HeaderView(findViewById(RUtils.id(getContext(), "webview_header")),
                (TextView) findViewById(RUtils.id(getContext(), "webview_title")));
        mWebView = (WebView) findViewById(RUtils.id(getContext(), "webview"));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleLink(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleLink(request.getUrl().toString());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadUrl();
    }

    /**
     * Loads the page into getWebView().
     */
    public abstract void loadUrl();

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public void showHeaderView() {
        mHeaderView.view.setVisibility(View.VISIBLE);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setOnWebViewCallBack(HWWebViewCallback hwWebViewCallback) {
        mWebViewCallback = hwWebViewCallback;
    }

    /**
     * Returns true (page not loaded) for a zenvovo:// link, after handing it to the callback.
     */
    private boolean handleLink(String url) {
        if (url == null || !url.startsWith(Urls.URL_HEAD)) {
            return false;
        }
        String link = url.substring(Urls.URL_HEAD.length());
        int query = link.indexOf('?');
        String action = query < 0 ? link : link.substring(0, query);
        String arg = query < 0 ? "" : link.substring(query + 1);
        if (mWebViewCallback != null) {
            mWebViewCallback.callBack(action, arg);
        }
        return true;
    }

    /**
     * The header bar above the page.
     */
    public static class HeaderView {
        private final View view;
        private final TextView titleView;

        HeaderView(View view, TextView titleView) {
            this.view = view;
            this.titleView = titleView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}

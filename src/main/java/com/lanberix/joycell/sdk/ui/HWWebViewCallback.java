package com.lanberix.joycell.sdk.ui;

/**
 * Receives the zenvovo://action?data links of a web page.
 */
public interface HWWebViewCallback {
    void callBack(String action, String data);
}

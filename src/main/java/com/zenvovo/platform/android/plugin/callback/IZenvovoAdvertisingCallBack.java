/*
 * Events an advertising plugin reports (preload, load, show, click, close, completion and reward),
 * each with a result text; award and show failures also carry an error text.
 */
package com.zenvovo.platform.android.plugin.callback;

public interface IZenvovoAdvertisingCallBack {
    void onADAwardFailed(String result, String error);

    void onADAwardSuccess(String result);

    void onADClick(String result);

    void onADClose(String result);

    void onADComplete(String result);

    void onCPADLoaded(String result);

    void onPreloadFailed(String result);

    void onPreloadSuccess(String result);

    void onShowFailed(String result, String error);

    void onShowSuccess(String result);

    void onVideoADLoaded(String result);
}

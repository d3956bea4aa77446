// Stand-in for the yomob TGSDK preload listener.
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String result, String error);

    void onCPADLoaded(String result);

    void onVideoADLoaded(String result);
}

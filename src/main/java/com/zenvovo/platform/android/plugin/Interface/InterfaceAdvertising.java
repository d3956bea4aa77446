/*
 * Contract an advertising plugin meets so the advertising facade can route calls to it by channel
 * name.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

/**
 * What an advertising plugin offers the advertising facade.
 */
public interface InterfaceAdvertising {

    Object callFunction(Activity act, String adType, String functionName, Object... params);

    /**
     * The facade registers the plugin under this text and matches it against the adType of each
     * call.
     */
    String getAdvertisingChannel();

    String getPluginVersion();

    String getSDKVersion();

    void showAdvertising(Activity act, String adType, Object... params);
}

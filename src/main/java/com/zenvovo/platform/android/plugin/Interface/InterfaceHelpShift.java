/*
 * Contract a support plugin meets; the facade stores it under getHelpShiftChannel and calls the
 * three-argument callFunction with that same channel string.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

/**
 * What a support (helpshift) plugin offers the helpshift facade.
 */
public interface InterfaceHelpShift {

    String getHelpShiftChannel();

    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean debug);

    void showHelpShift(Activity ctx);

    Object callFunction(Activity ctx, String helpChannelType, String functionName, Object... params);

    Object callFunction(Activity ctx, String functionName, Object... params);
}

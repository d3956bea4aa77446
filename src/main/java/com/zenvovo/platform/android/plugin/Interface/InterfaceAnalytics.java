/*
 * Contract an analytics plugin meets. The analytics facade keys each plugin by
 * getAnalyticsChannel, forwards channel-targeted events to that one plugin, and sends session
 * start and stop to every registered plugin.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

/**
 * What an analytics plugin offers the analytics facade.
 */
public interface InterfaceAnalytics {

    void startSession();

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean capture);

    void setDebugMode(boolean debug);

    void logError(ZenvovoAnalyticsType type, String errorId, String errorMsg);

    void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer params);

    /**
     * The facade picks the plugin whose channel equals the enum name of type, then calls this
     * overload with the same type.
     */
    void logEvent(ZenvovoAnalyticsType type, ZenvovoAnalyticsEventType eventType, ParamsContainer params);

    /**
     * The facade passes the same channel string it used to find this plugin.
     */
    void logEvent(String channel, String eventName, ParamsContainer params);

    void logTimedEventBegin(String eventName);

    void logTimedEventEnd(String eventName);

    String getSDKVersion();

    String getPluginVersion();

    String getAnalyticsChannel();

    Object callFunction(Activity ctx, String functionName, Object... params);

    Object callFunction(Activity ctx, ZenvovoAnalyticsType type, String functionName, Object... params);
}

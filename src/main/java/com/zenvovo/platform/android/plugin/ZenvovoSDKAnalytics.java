/*
 * Lazily created singleton that holds analytics plugins keyed by getAnalyticsChannel, in
 * registration order. Events go to the single plugin matching the channel string or the enum name
 * of the type, and are dropped with a log line when none matches. Session start and stop loop over
 * a snapshot of every registered plugin. ZenvovoPluginHelper fills the map through register, so
 * calls made before loadPlugins reach nothing.
 */
package com.zenvovo.platform.android.plugin;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics facade: events go to the loaded analytics plugin of the named channel, session
 * start and stop go to every analytics plugin.
 */
public class ZenvovoSDKAnalytics {
    private static final String TAG = "ZenvovoSDKAnalytics";
    private static ZenvovoSDKAnalytics mInstance;
    private final Map<String, InterfaceAnalytics> mPlugins = new LinkedHashMap<String, InterfaceAnalytics>();

    public static synchronized ZenvovoSDKAnalytics getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoSDKAnalytics();
        }
        return mInstance;
    }

    /** Called by ZenvovoPluginHelper when it loads an analytics plugin. */
    synchronized void register(InterfaceAnalytics plugin) {
        // A later plugin with the same channel replaces the earlier one.
        mPlugins.put(plugin.getAnalyticsChannel(), plugin);
    }

    /**
     * The lock covers only the lookup; the event call runs outside it.
     */
    private synchronized InterfaceAnalytics plugin(String channel) {
        InterfaceAnalytics plugin = mPlugins.get(channel);
        if (plugin == null) {
            Log.e(TAG, "no analytics plugin loaded for " + channel);
        }
        return plugin;
    }

    /**
     * Copied under the lock so the session loops iterate a snapshot while register may still run.
     */
    private synchronized List<InterfaceAnalytics> plugins() {
        return new ArrayList<InterfaceAnalytics>(mPlugins.values());
    }

    public void logEvent(String channel, String eventName, ParamsContainer params) {
        InterfaceAnalytics plugin = plugin(channel);
        if (plugin != null) {
            // The same channel string is passed on to the plugin it selected.
            plugin.logEvent(channel, eventName, params);
        }
    }

    public void logEvent(ZenvovoAnalyticsType type, ZenvovoAnalyticsEventType eventType, ParamsContainer params) {
        // Lookup uses the enum name: appsflyer finds the plugin whose getAnalyticsChannel returns
        // "appsflyer"; a null type throws here.
        InterfaceAnalytics plugin = plugin(type.toString());
        if (plugin != null) {
            plugin.logEvent(type, eventType, params);
        }
    }

    public void startSession() {
        // With no plugins registered this does nothing; a plugin that throws ends the loop before
        // the plugins after it.
        for (InterfaceAnalytics plugin : plugins()) {
            plugin.startSession();
        }
    }

    public void stopSession() {
        for (InterfaceAnalytics plugin : plugins()) {
            plugin.stopSession();
        }
    }
}

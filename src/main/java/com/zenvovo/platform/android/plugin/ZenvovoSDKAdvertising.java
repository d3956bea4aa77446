/*
 * Lazily created singleton that holds advertising plugins keyed by their getAdvertisingChannel
 * name, in registration order. ZenvovoPluginHelper fills it through register. callFunction and
 * showAdvertising look the plugin up by adType and do nothing when none is registered, so they
 * need loadPlugins to have run first.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.plugin.Interface.InterfaceAdvertising;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Advertising facade: hands each call to the loaded advertising plugin of the named channel.
 */
public class ZenvovoSDKAdvertising {
    private static final String TAG = "ZenvovoSDKAdvertising";
    private static ZenvovoSDKAdvertising mInstance;
    private final Map<String, InterfaceAdvertising> mPlugins = new LinkedHashMap<String, InterfaceAdvertising>();

    public static synchronized ZenvovoSDKAdvertising getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoSDKAdvertising();
        }
        return mInstance;
    }

    /** Called by ZenvovoPluginHelper when it loads an advertising plugin. */
    synchronized void register(InterfaceAdvertising plugin) {
        // A later plugin with the same channel replaces the earlier one.
        mPlugins.put(plugin.getAdvertisingChannel(), plugin);
    }

    /**
     * The lock covers only the lookup; the plugin call itself runs outside it.
     */
    private synchronized InterfaceAdvertising plugin(String adType) {
        InterfaceAdvertising plugin = mPlugins.get(adType);
        if (plugin == null) {
            Log.e(TAG, "no advertising plugin loaded for " + adType);
        }
        return plugin;
    }

    public Object callFunction(Activity act, String adType, String functionName, Object... params) {
        InterfaceAdvertising plugin = plugin(adType);
        // Null means either that no plugin is registered for adType or that the plugin itself
        // returned null.
        return plugin == null ? null : plugin.callFunction(act, adType, functionName, params);
    }

    public void showAdvertising(Activity act, String adType, Object... params) {
        InterfaceAdvertising plugin = plugin(adType);
        if (plugin != null) {
            plugin.showAdvertising(act, adType, params);
        }
    }
}

/*
 * Lazily created singleton holding support plugins keyed by getHelpShiftChannel, filled by
 * ZenvovoPluginHelper. callFunction routes by the channel string and returns null when no plugin
 * has registered under it.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.plugin.Interface.InterfaceHelpShift;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Support facade: hands each call to the loaded helpshift plugin of the named channel.
 */
public class ZenvovoSDKHelpShift {
    private static final String TAG = "ZenvovoSDKHelpShift";
    private static ZenvovoSDKHelpShift mInstance;
    private final Map<String, InterfaceHelpShift> mPlugins = new LinkedHashMap<String, InterfaceHelpShift>();

    public static synchronized ZenvovoSDKHelpShift getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoSDKHelpShift();
        }
        return mInstance;
    }

    /** Called by ZenvovoPluginHelper when it loads a helpshift plugin. */
    synchronized void register(InterfaceHelpShift plugin) {
        // A later plugin with the same channel replaces the earlier one.
        mPlugins.put(plugin.getHelpShiftChannel(), plugin);
    }

    /**
     * The lock covers only the lookup; the plugin call runs outside it.
     */
    private synchronized InterfaceHelpShift plugin(String channel) {
        InterfaceHelpShift plugin = mPlugins.get(channel);
        if (plugin == null) {
            Log.e(TAG, "no helpshift plugin loaded for " + channel);
        }
        return plugin;
    }

    public Object callFunction(Activity ctx, String channel, String functionName, Object... params) {
        InterfaceHelpShift plugin = plugin(channel);
        // Null means either no plugin for the channel or a null result from the plugin.
        return plugin == null ? null : plugin.callFunction(ctx, channel, functionName, params);
    }
}

/*
 * Lazily created singleton holding share plugins keyed by getShareChannel, filled by
 * ZenvovoPluginHelper. share and callFunction find the plugin from the enum name of the channel
 * type; when none is registered they log and return without a result.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Share facade: hands each call to the loaded share plugin of the given channel.
 */
public class ZenvovoSDKShare {
    private static final String TAG = "ZenvovoSDKShare";
    private static ZenvovoSDKShare mInstance;
    private final Map<String, InterfaceShare> mPlugins = new LinkedHashMap<String, InterfaceShare>();

    public static synchronized ZenvovoSDKShare getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoSDKShare();
        }
        return mInstance;
    }

    /** Called by ZenvovoPluginHelper when it loads a share plugin. */
    synchronized void register(InterfaceShare plugin) {
        // A later plugin with the same channel replaces the earlier one.
        mPlugins.put(plugin.getShareChannel(), plugin);
    }

    private synchronized InterfaceShare plugin(ZenvovoShareChannelType channel) {
        // The key is the enum name, e.g. facebook; a null channel throws here.
        InterfaceShare plugin = mPlugins.get(channel.toString());
        if (plugin == null) {
            Log.e(TAG, "no share plugin loaded for " + channel);
        }
        return plugin;
    }

    public Object callFunction(Activity activity, ZenvovoShareChannelType channel, String functionName, Object... params) {
        InterfaceShare plugin = plugin(channel);
        // Null means either no plugin for the channel or a null result from the plugin.
        return plugin == null ? null : plugin.callFunction(activity, channel, functionName, params);
    }

    public void share(ZenvovoShareChannelType channel, ZenvovoShareType shareType, ParamsContainer params,
                      IZenvovoShareCallBack callBack) {
        InterfaceShare plugin = plugin(channel);
        // Without a plugin the callback is never invoked, so the caller gets neither success,
        // failure nor cancel.
        if (plugin != null) {
            plugin.share(channel, shareType, params, callBack);
        }
    }
}

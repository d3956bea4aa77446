/*
 * Contract a share plugin meets. The share facade stores it under getShareChannel and forwards the
 * channel-typed share and callFunction overloads, passing the caller's callback through so the
 * plugin reports the result.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * What a share plugin offers the share facade.
 */
public interface InterfaceShare {

    void setDebugMode(boolean debug);

    void share(ZenvovoShareChannelType channel, ZenvovoShareType shareType, ParamsContainer params,
               IZenvovoShareCallBack callBack);

    void share(String shareGame, String shareChannel, ParamsContainer params, IZenvovoShareCallBack callBack);

    Object callFunction(Activity activity, ZenvovoShareChannelType channel, String functionName, Object... params);

    Object callFunction(Activity activity, String functionName, Object... params);

    String getPluginVersion();

    String getSDKVersion();

    /**
     * Must equal the enum name of a ZenvovoShareChannelType, e.g. facebook, because the facade
     * looks plugins up with channel.toString().
     */
    String getShareChannel();
}

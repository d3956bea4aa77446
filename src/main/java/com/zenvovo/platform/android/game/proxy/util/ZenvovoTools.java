package com.zenvovo.platform.android.game.proxy.util;

import android.content.Context;

import com.lanberix.joycell.sdk.util.HWUtils;

/**
 * Small helpers of the channel and the plugins, the same as the login SDK's HWUtils.
 */
public class ZenvovoTools {

    /**
     * The MD5 of the UTF-8 bytes of text as 32 lower-case hex digits.
     */
    public static String stringTo32LowerCaseMD5(String text) {
        return HWUtils.stringTo32LowerCaseMD5(text);
    }

    public static String getAndroidId(Context context) {
        return HWUtils.getAndroidId(context);
    }
}

package com.zenvovo.platform.android;

import android.content.Context;

import com.lanberix.joycell.sdk.util.RUtils;

/**
 * Looks up the app's resources by name, as RUtils does.
 */
public class ZenvovoRUtils {

    /**
     * The id of the string resource name of the app's package (0 when there is none).
     */
    public static int string(Context context, String name) {
        return RUtils.string(context, name);
    }
}

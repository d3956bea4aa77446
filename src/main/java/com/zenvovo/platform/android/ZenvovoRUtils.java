package com.zenvovo.platform.android;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ZenvovoRUtils {

    /**
     * The id of the string resource name of the app's package (0 when there is none).
     */
    public static int string(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

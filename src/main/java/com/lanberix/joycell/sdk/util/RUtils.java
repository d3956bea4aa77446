/*
 * Maps resource names to ids at run time through a single lookup that the typed helpers share,
 * each passing its resource type.
 */
package com.lanberix.joycell.sdk.util;

import android.content.Context;

/**
 * Resource ids by name, looked up in the application's package (0 when there is none).
 */
public class RUtils {

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int anim(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    private static int get(Context context, String name, String type) {
        // The lookup uses the context's package name, so a name of the wrong type (a layout asked
        // for as an id) also returns 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.lanberix.joycell.sdk.util.RUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts shipped as raw resources. Each is copied once to the cache folder, loaded from there
 * and kept.
 */
public class Typefaces {

    private static final String TAG = "Typefaces";

    private static final Map<Integer, Typeface> CACHE = new HashMap<Integer, Typeface>();

    /**
     * The font of the raw resource with this name (e.g. "daum_semibold").
     */
    public static Typeface getByRes(Context context, String name) {
        return getByRes(context, RUtils.raw(context, name));
    }

    /**
     * The font of a raw resource, or null (the default font) when it cannot be read.
     */
    public static synchronized Typeface getByRes(Context context, int rawRes) {
        Typeface typeface = CACHE.get(rawRes);
        if (typeface == null) {
            File file = new File(context.getCacheDir(), "font_" + rawRes + ".ttf");
            try (InputStream in = context.getResources().openRawResource(rawRes);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "font " + rawRes + " not readable: " + e);
                return null;
            }
            typeface = Typeface.createFromFile(file);
            CACHE.put(rawRes, typeface);
        }
        return typeface;
    }
}

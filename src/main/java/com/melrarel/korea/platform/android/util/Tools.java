package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tools {

    private static final String TAG = "Tools";

    /**
     * The application meta-data value for key as text (numbers too, with the blank a manifest
     * puts before a number to keep it text removed), or null when it is missing.
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? null : value.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetadata " + key + ": " + e);
            return null;
        }
    }

    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Downloads an image on the calling thread; null when it cannot be fetched or decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(src).openConnection();
            conn.setDoInput(true);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromURL " + src + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The intent that starts the application's launcher activity.
     */
    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}

package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Play games sign-in helper.
 */
public class BaseGameUtils {

    /**
     * Logs the failed connection and returns false: no resolution is started, so the caller may
     * try to sign in again.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode, String errorMessage) {
        Log.e("BaseGameUtils", "connection failed: " + result + " (request " + requestCode + ") " + errorMessage);
        return false;
    }
}

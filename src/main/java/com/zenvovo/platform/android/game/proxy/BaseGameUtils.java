package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Play games sign-in helper.
 */
public class BaseGameUtils {

    /**
     * Starts the resolution of a failed connection for result under requestCode and returns true.
     * If it cannot be started, connects again and returns false; a failure without a resolution
     * shows errorMessage (or a generic line) and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode, String errorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                Log.e("BaseGameUtils", "resolution failed: " + e);
                client.connect();
                return false;
            }
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(errorMessage) ? "Sign-in failed, please try again later." : errorMessage)
                .setNeutralButton(android.R.string.ok, null).create().show();
        return false;
    }
}

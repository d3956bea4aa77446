// Stand-in for the Facebook SDK's CallbackManagerImpl: keeps one callback per request code and
// reads the answer of the stand-in screen: an extra "error" is an error, RESULT_OK a success,
// anything else a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final int SHARE_REQUEST_CODE = 64207;
    public static final int GAME_REQUEST_CODE = 64213;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.log("facebook", "activity result " + requestCode + " " + resultCode);
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    /**
     * Calls onError for an "error" extra and onCancel for a result other than RESULT_OK; returns
     * true when the answer is a success, which the caller then reads.
     */
    public static boolean isSuccess(int resultCode, Intent data, FacebookCallback<?> callback) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.onError(new FacebookException(error));
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return false;
        }
        return true;
    }
}

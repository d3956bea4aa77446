// Stand-in for the VK SDK's VKSdk: login starts the stand-in sign-in screen for result (request
// code 282); onActivityResult reads its answer: RESULT_OK with extras "user_id" and "token" gives
// a VKAccessToken, anything else a VKError (extras "error_code", "error_reason", "error").
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.Arrays;

import standin.StandIn;

public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 282;

    private VKSdk() {
    }

    public static void initialize(Context applicationContext) {
        StandIn.log("vk", "initialize");
    }

    public static void login(Activity activity, String... scope) {
        StandIn.log("vk", "vk.login " + Arrays.toString(scope));
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class)
                .putExtra("standin", "vk.login")
                .putExtra("scope", scope), LOGIN_REQUEST_CODE);
    }

    public static void logout() {
        StandIn.log("vk", "logout");
    }

    /** Returns false for a result that is not a VK sign-in. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                           VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        StandIn.log("vk", "activity result " + requestCode + " " + resultCode);
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
            VKAccessToken accessToken = new VKAccessToken();
            accessToken.accessToken = token;
            accessToken.userId = userId;
            callback.onResult(accessToken);
        } else {
            String code = data == null ? null : data.getStringExtra("error_code");
            VKError error = new VKError(code == null ? VKError.VK_CANCELED : Integer.parseInt(code));
            error.errorReason = extraOrCanceled(data, "error_reason");
            error.errorMessage = extraOrCanceled(data, "error");
            callback.onError(error);
        }
        return true;
    }

    private static String extraOrCanceled(Intent data, String key) {
        String value = data == null ? null : data.getStringExtra(key);
        return value == null ? "canceled" : value;
    }
}

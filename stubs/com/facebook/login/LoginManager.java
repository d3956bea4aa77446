// Stand-in for the Facebook SDK's LoginManager: sign-in starts the stand-in screen for result
// (request code 64206); its answer (extras "user_id", "token", optional "app_id" and "friends", a
// JSON array of the player's friends) becomes the current AccessToken and a LoginResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

import standin.StandIn;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A CallbackManager not made by CallbackManager.Factory fails this cast with a
     * ClassCastException; the SDK checks the type and throws a FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (!CallbackManagerImpl.isSuccess(resultCode, data, callback)) {
                            return;
                        }
                        String userId = data == null ? null : data.getStringExtra("user_id");
                        String token = data == null ? null : data.getStringExtra("token");
                        if (userId == null || token == null) {
                            callback.onError(new FacebookException("no user_id or token"));
                            return;
                        }
                        AccessToken accessToken = new AccessToken(token, data.getStringExtra("app_id"), userId,
                                data.getStringExtra("friends"));
                        AccessToken.setCurrentAccessToken(accessToken);
                        callback.onSuccess(new LoginResult(accessToken));
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are only passed on as text, and the screen's answer decides the outcome;
        // the SDK rejects publish permissions here.
        FacebookActivity.startForResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, "facebook.login",
                String.valueOf(permissions));
    }

    public void logOut() {
        StandIn.log("facebook", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}

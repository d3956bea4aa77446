/*
 * Holds the user id, name and token given at construction, exposes the id and token, and renders
 * all three as JSON text.
 */
package com.zenvovo.platform.android.game.proxy.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in platform user handed to the game.
 */
public class ZenvovoSession {
    private String mUserID;
    private String mUserName;
    private String mToken;

    public ZenvovoSession(String userID, String userName, String token) {
        this.mUserID = userID;
        this.mUserName = userName;
        this.mToken = token;
    }

    public String getmUserID() {
        return mUserID;
    }

    public String getmToken() {
        return mToken;
    }

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so a null name or token is simply
        // absent, e.g. {"userId":"42","token":"t"}.
        try {
            return new JSONObject().put("userId", mUserID).put("userName", mUserName)
                    .put("token", mToken).toString();
        } catch (JSONException e) {
            // Fallback text when JSON building fails is the bare user id.
            return mUserID;
        }
    }
}

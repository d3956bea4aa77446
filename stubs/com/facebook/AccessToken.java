// Stand-in for the Facebook SDK's AccessToken: the token, user id, app id and friends (JSON array
// text) given by the sign-in stand-in screen's answer, and the current token of the signed-in user
// (null when signed out).
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final String friends;

    public AccessToken(String token, String applicationId, String userId, String friends) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets the current token and tells the trackers when it changes. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            AccessTokenTracker.currentAccessTokenChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** The friends the sign-in answer gave, or null. */
    public String getFriends() {
        return friends;
    }
}

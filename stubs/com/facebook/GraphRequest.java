// Stand-in for the Facebook SDK's GraphRequest, as the friend list (/me/invitable_friends) uses it:
// records the request and answers it on the main looper with {"data": friends}, the friends the
// sign-in answer gave with the request's access token ([] when it gave none).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        StandIn.log("facebook", "graph " + httpMethod + " " + graphPath + " user "
                + (accessToken == null ? null : accessToken.getUserId()));
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        String friends = accessToken == null || accessToken.getFriends() == null ? "[]" : accessToken.getFriends();
        try {
            return new GraphResponse(new JSONObject().put("data", new JSONArray(friends)), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}

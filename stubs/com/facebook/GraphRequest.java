// Stand-in for the Facebook SDK's GraphRequest: records the request and answers it on the main
// looper with {"data": INVITABLE_FRIENDS}, or with ERROR when a test or the start has set it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class GraphRequest {
    /** The people the friend list answers with; empty unless a test or the start fills it. */
    public static JSONArray INVITABLE_FRIENDS = new JSONArray();
    /** When not null, every request answers with this error message. */
    public static String ERROR = null;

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

    private static GraphResponse answer() {
        if (ERROR != null) {
            return new GraphResponse(null, new FacebookRequestError(ERROR));
        }
        try {
            return new GraphResponse(new JSONObject().put("data", new JSONArray(INVITABLE_FRIENDS.toString())), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}

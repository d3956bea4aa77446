// Stand-in for the Facebook SDK's AccessTokenTracker: every tracker made is told of each change of
// the current access token.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Trackers are only ever added to this list and stay notified for good; unlike the SDK's
 * AccessTokenTracker, this stub has no stopTracking.
 */
public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> TRACKERS = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        StandIn.log("facebook", "access token tracker started");
        synchronized (TRACKERS) {
            TRACKERS.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void currentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        List<AccessTokenTracker> trackers;
        synchronized (TRACKERS) {
            trackers = new ArrayList<AccessTokenTracker>(TRACKERS);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}

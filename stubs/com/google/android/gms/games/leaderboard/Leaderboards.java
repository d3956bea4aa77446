// Stand-in for Google Play games' leaderboards: scores are recorded; the leaderboards screen is the stand-in
// screen (extra "standin"="games.leaderboards").
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.standin.StandInScreenActivity;

import standin.StandIn;

public class Leaderboards {

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        StandIn.log("google.games", "submitScore leaderboard=" + leaderboardId + " score=" + score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        StandIn.log("google.games", "getAllLeaderboardsIntent");
        return new Intent(apiClient.getContext(), StandInScreenActivity.class)
                .putExtra(StandInScreenActivity.EXTRA_SCREEN, "games.leaderboards");
    }
}

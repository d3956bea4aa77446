// Stand-in for Google Play games' achievements: unlocks are recorded; the achievements screen is the stand-in
// screen (extra "standin"="games.achievements").
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.standin.StandInScreenActivity;

import standin.StandIn;

public class Achievements {

    public void unlock(GoogleApiClient apiClient, String id) {
        StandIn.log("google.games", "unlock achievement " + id);
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        StandIn.log("google.games", "getAchievementsIntent");
        return new Intent(apiClient.getContext(), StandInScreenActivity.class)
                .putExtra(StandInScreenActivity.EXTRA_SCREEN, "games.achievements");
    }
}

// Stand-in for Google Play games' entry point: the API, scope, achievements, leaderboards and sign-out.
package com.google.android.gms.games;


import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.standin.StandInScreenActivity;

import standin.StandIn;

public final class Games {
    public static final Api<?> API = new Api<Object>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient apiClient) {
        StandIn.log("google.games", "signOut");
        StandInScreenActivity.gamesSignedIn = false;
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}

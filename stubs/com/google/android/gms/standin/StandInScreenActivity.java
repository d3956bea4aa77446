// Stand-in for the screens Google Play services shows (account picker for sign-in, Play games sign-in,
// achievements, leaderboards): an empty activity with no UI. Its extra "standin" says which screen it is; whoever
// drives the run answers it with a result code and extras (for sign-in: "id_token", "id", or "canceled") and tells
// it through answered(): the Play games sign-in answered OK signs the player in, as the device keeps it.
package com.google.android.gms.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.StandIn;

public class StandInScreenActivity extends Activity {
    public static final String EXTRA_SCREEN = "standin";
    public static final String GAMES_SIGN_IN = "games.signin";

    /** Whether the player has signed in to Play games through its sign-in screen; Games.signOut clears it. */
    public static boolean gamesSignedIn;

    /** The answer to the screen that request started: a Play games sign-in answered OK signs the player in. */
    public static void answered(Intent request, int resultCode) {
        if (GAMES_SIGN_IN.equals(request.getStringExtra(EXTRA_SCREEN)) && resultCode == RESULT_OK) {
            StandIn.log("google.screen", "games sign-in answered: signed in");
            gamesSignedIn = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandIn.log("google.screen", "shown " + getIntent().getStringExtra(EXTRA_SCREEN));
    }
}

// Stand-in for the screens Google Play services shows (account picker for sign-in, achievements, leaderboards):
// an empty activity with no UI. Its extra "standin" says which screen it is; whoever drives the run answers it
// with a result code and extras (for sign-in: "id_token", "id", or "canceled").
package com.google.android.gms.standin;

import android.app.Activity;
import android.os.Bundle;

import standin.StandIn;

public class StandInScreenActivity extends Activity {
    public static final String EXTRA_SCREEN = "standin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandIn.log("google.screen", "shown " + getIntent().getStringExtra(EXTRA_SCREEN));
    }
}

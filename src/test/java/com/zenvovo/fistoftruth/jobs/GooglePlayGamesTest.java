/*
 * Walks the Google Play games functions reached through ReqCallFunction and through the activity's
 * callFunction, checking the lines the game records. Sign-in first fails with SIGN_IN_REQUIRED and
 * waits on its resolution screen. While that screen is answered with 0 an achievement unlock is
 * not recorded. After an answer of -1 the unlock and leaderboard calls are recorded. After
 * sign-out and disconnect, an unlock is not recorded again.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.recorded;
import static org.junit.Assert.assertFalse;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ReqCallFunction reaches Google Play games: sign-in (its screen, answered), achievements, leaderboards,
 * game center, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {

    @Test
    public void playGames() throws Exception {
        Main game = Main.launch();
        game.run("ReqCallFunction onSignIn");
        assertRecorded("[google.client] connection failed: SIGN_IN_REQUIRED");
        game.run("answer 0");
        game.run("ReqCallFunction unlockAchievements 'json:{\"achievementsID\":\"ach-0\"}'");
        // 0 is RESULT_CANCELED, so the player is not signed in and the unlock must not reach the
        // games client.
        assertFalse(recorded("unlock achievement ach-0"));
        // -1 is RESULT_OK, which completes the sign-in so the direct callFunction calls below are
        // recorded.
        game.run("answer -1");
        game.activity().callFunction("unlockAchievements", new JSONObject().put("achievementsID", "ach-1"));
        assertRecorded("[google.games] unlock achievement ach-1");
        game.activity().callFunction("leaderBoardSubmitScore",
                new JSONObject().put("score", 120).put("googleGameLeaderboardID", "lb-1"));
        assertRecorded("[google.games] submitScore leaderboard=lb-1 score=120");
        game.run("ReqCallFunction leaderBoardDisplaying");
        assertRecorded("[google.games] getAllLeaderboardsIntent");
        game.run("ReqCallFunction showGoogleGameCenter");
        assertRecorded("[google.games] getAchievementsIntent");
        // functionTest has no assertion; it only has to run without throwing.
        game.run("ReqCallFunction functionTest");
        game.run("ReqCallFunction onSignOut");
        assertRecorded("[google.games] signOut");
        assertRecorded("[google.client] disconnect");
        game.activity().callFunction("unlockAchievements", new JSONObject().put("achievementsID", "ach-2"));
        // After sign-out and disconnect the unlock is no longer recorded.
        assertFalse(recorded("unlock achievement ach-2"));
    }
}

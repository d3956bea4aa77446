/*
 * After a first guest login, stores a refresh token the server does not know and logs in again.
 * The request must carry that token, the login must fail, and both the refresh token and the
 * username must be emptied. A third login then finds nothing stored, so it makes a new guest whose
 * UserID differs from the first.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lanberix.joycell.sdk.util.HWPreferences;
import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored refresh token the server does not know (P1004) clears the credentials -> Fail. */
@RunWith(RobolectricTestRunner.class)
public class LoginRejectedTest {

    @Test
    public void rejectedTokenClearsCredentials() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        String first = new JSONObject(unity("Callback LoginCallback_Success_")).getString("UserID");
        // Overwrites the refresh token saved by the first login, so the next ReqLogin sends this
        // one instead.
        game.run("call HWPreferences addData hw_refresh_token rt-unknown");
        game.run("ReqLogin");
        assertRecorded("refresh_token=rt-unknown");
        assertEquals("{\"Login\":\"onLoginFailed\"}", unity("Callback LoginCallback_Fail_"));
        // The stored credentials are emptied, not just reported as failed, which is why the
        // following login falls back to a guest.
        assertEquals("", HWPreferences.getData(game.activity(), "hw_refresh_token"));
        assertEquals("", HWPreferences.getData(game.activity(), "hw_username"));
        game.run("ReqLogin"); // nothing stored: a guest login again
        String next = new JSONObject(unity("Callback LoginCallback_Success_")).getString("UserID");
        assertNotEquals(first, next);
    }
}

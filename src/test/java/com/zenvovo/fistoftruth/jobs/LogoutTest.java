/*
 * Logs in as a guest, reads the login result, then calls ReqLogout and expects LogoutCallback to
 * report success with the onLogout JSON payload.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReqLogout after a login -> LogoutCallback Success. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logout() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        unity("Callback LoginCallback_Success_");
        game.run("ReqLogout");
        assertEquals("{\"Logout\":\"onLogout\"}", unity("Callback LogoutCallback_Success_"));
    }
}
